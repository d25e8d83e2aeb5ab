/*
 * Draws a progress bar: the base Sprite draws the background image, then the progress image is
 * stretched into dstRect, whose width tracks currentProgress as a share of totalProgress.
 * addProgress and setCurrentProgress clamp progress at the total and recompute the rectangle's
 * right edge. They then block the calling thread for sleepTime milliseconds.
 */
package com.zaltetec.game.engine.sprite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;

import com.zaltetec.game.engine.image.EngineImage;

/**
 * <p>
 * 进度条精灵类，分前景 和 背景，前景为progressImage
 * </p>
 */
public class ProgressSprite extends Sprite {
	private EngineImage progressImage = null;
	private float totalProgress = 1.0f;// 进度总量

	private float currentProgress = 0.0f;// 当前进度

	private Rect dstRect = null;// 目标绘制矩形   在draw中使用
	private int sleepTime = 100;// 睡眠时间
	private int progressWidth;// 进度图原宽度
	private int progressHeight;// 进度图原高度

	public ProgressSprite(Context context, int x, int y,
			EngineImage starImage, EngineImage progressImage) {
		// The background image becomes the normal image with no pressed image, so press handling
		// leaves it unchanged.
		super(context, x, y, starImage, null);

		this.progressImage = progressImage;
		if (this.progressImage != null) {
			progressWidth = this.progressImage.getWidth();
			progressHeight = this.progressImage.getHeight();
		}
		dstRect = new Rect();
		// x and y are already scaled by the base constructor, so the bar starts at the adapted
		// position; later location changes do not move dstRect.
		dstRect.left = this.x;	//	从父类取出位置赋值给目标矩形
		dstRect.top = this.y;
		dstRect.right = dstRect.left + progressWidth;
		dstRect.bottom = dstRect.top + progressHeight;
	}

	/**
	 * <p>
	 * 添加进度量
	 * </p>
	 *
	 * @param addProgress
	 */
	public void addProgress(float addProgress) {
		currentProgress += addProgress;
		// Only the upper bound is clamped, so progress can still go below zero.
		if (currentProgress >= totalProgress) {
			currentProgress = totalProgress;
		}

		// Example: a 200 px wide image, a total of 1.0 and progress 0.3 give a width of 60, so the
		// right edge becomes left + 60.
		int progressRectWidth = (int) (progressWidth * currentProgress / totalProgress);
		dstRect.right = progressRectWidth + dstRect.left;

		// Sleeps on whichever thread calls this, 100 ms by default.
		SystemClock.sleep(sleepTime);
	}
	
	public final float getCurrentProgress() {
		return currentProgress;
	}

	public final Rect getDstRect() {
		return dstRect;
	}

	public final int getProgressHeight() {
		return progressHeight;
	}
	
	public final EngineImage getProgressImage() {
		return progressImage;
	}
	
	public final int getProgressWidth() {
		return progressWidth;
	}
	
	public final int getSleepTime() {
		return sleepTime;
	}

	public final float getTotalProgress() {
		return totalProgress;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (visible) {
			if (progressImage != null) {
				Bitmap progressBitmap = progressImage.getBitmap();
				if (progressBitmap != null) {
					// With a null source rect the whole bitmap is scaled into dstRect, so partial
					// progress squeezes the image horizontally rather than cropping it.
					canvas.drawBitmap(progressBitmap, null, dstRect, super.paint);
				}
			}
		}
	}

	/**
	 * <p>
	 * 设置当前进度
	 * </p>
	 *
	 * @param currentProgress
	 */
	public void setCurrentProgress(float currentProgress) {
		this.currentProgress = currentProgress;
		if (this.currentProgress >= totalProgress) {
			this.currentProgress = totalProgress;
		}

		int progressRectWidth = (int) (progressWidth * this.currentProgress / totalProgress);
		dstRect.right = progressRectWidth + dstRect.left;

		SystemClock.sleep(sleepTime);
	}
	
	public final void setDstRect(Rect dstRect) {
		this.dstRect = dstRect;
	}

	public final void setProgressHeight(int progressHeight) {
		this.progressHeight = progressHeight;
	}
	
	public final void setProgressImage(EngineImage progressImage) {
		this.progressImage = progressImage;
	}
	
	/**
	 * Changing width, total or height does not touch dstRect; width and total take effect on the
	 * next progress update, and height feeds dstRect only at construction.
	 */
	public final void setProgressWidth(int progressWidth) {
		this.progressWidth = progressWidth;
	}

	public final void setSleepTime(int sleepTime) {
		this.sleepTime = sleepTime;
	}

	public final void setTotalProgress(float totalProgress) {
		this.totalProgress = totalProgress;
	}
}
