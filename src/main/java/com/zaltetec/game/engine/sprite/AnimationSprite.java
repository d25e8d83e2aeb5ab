/*
 * Plays a sequence of EngineImage frames at a fixed interval, choosing the frame from the time
 * accumulated across draws. Each onDraw takes the current frame and then advances the clock
 * through updateTime. updateTime either wraps around to the first frame or holds the last frame
 * and sets playOver.
 */
package com.zaltetec.game.engine.sprite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.zaltetec.game.engine.image.EngineImage;

import java.util.Arrays;
import java.util.List;

/**
 * 动画精灵
 */
public class AnimationSprite extends Sprite {
	private List frames = null;	//	动画的帧数list列表
	private int frameCount = 0;	//	动画总帧数
	private int frameIndex = 0;	//	动画目前的第n帧的指针
	private long frameInterval = 200;	//	帧数播放间隔
	/**
	 * Set at construction, so time between construction and the first draw counts toward the
	 * animation.
	 */
	private long lastTime = System.currentTimeMillis();	//	上一次更新的时间
	private long elapsedTime = 0;	//	动画经历的时间
	private boolean looping = true;	//	是否循环播放
	private boolean playOver = false;	//	是否播放完毕

	/**
	 * 构造函数1
	 * 
	 * @param context
	 * @param x
	 * @param y
	 * @param engineimages
	 */
	public AnimationSprite(Context context, int x, int y,
			EngineImage[] engineimages) {
		super(context, x, y);
		if (engineimages != null) {
			// The list is a fixed-size view over the caller's array.
			frames = Arrays.asList(engineimages);
			if (frames != null) {
				frameCount = frames.size();
			}
		}
	}

	public AnimationSprite(Context context, int x, int y, List images) {
		super(context, x, y);
		frames = images;
		if (frames != null) {
			frameCount = frames.size();
		}
	}

	public boolean isLooping() {
		return looping;
	}

	public boolean isPlayOver() {
		return playOver;
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (visible) {
			if (frames == null || frames.size() <= 0) { // 若没有图片集合，则直接返回
				return;
			}
			// The frame is read before updateTime runs, so each draw shows the index computed on
			// the previous draw.
			EngineImage engineImage = (EngineImage) frames.get(frameIndex); // 获取显示图片
			updateTime(); // 更新frameIndex
			if (engineImage == null) { // 若图片为空，则直接返回
				return;
			}
			Bitmap bitmap = engineImage.getBitmap();
			if (bitmap != null) {
				canvas.drawBitmap(bitmap, x, y, super.paint);
			}
		}
	}

	public void setLooping(boolean looping) {
		this.looping = looping;
	}

	public void setPlayOver(boolean playOver) {
		this.playOver = playOver;
	}

	public void setUpdateTime(long frameInterval) {
		this.frameInterval = frameInterval;
	}

	/**
	 * 帧数更新,计算当前帧的index
	 */
	public void updateTime() {
		long now = System.currentTimeMillis();
		elapsedTime = elapsedTime + (now - lastTime);//动画经历的时间
		lastTime = now;
		if (looping) {
			// Example: with a 200 ms interval, 1100 ms elapsed and 4 frames, 1100/200 = 5 and 5 %
			// 4 = 1.
			frameIndex = (int) (elapsedTime / frameInterval) % frameCount;
		} else {
			// Without looping, the same 1100 ms gives 5, which is clamped to the last index 3 and
			// marks playback as over.
			frameIndex = (int) (elapsedTime / frameInterval);
			if (frameIndex >= frameCount) {
				// 停在最后一帧
				frameIndex = frameCount - 1;
				playOver = true;
			}
		}
	}
}
