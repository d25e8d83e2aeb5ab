/*
 * Double-buffers the game screen. A background loop thread clears a bitmap to black, lets the
 * current scene draw into it, then asks for a redraw, and onDraw copies that bitmap to the screen.
 * Both sides lock the bitmap, so the screen never shows a half-drawn frame. Touches go straight to
 * the current scene.
 */
package com.zaltetec.game.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.zaltetec.game.engine.scene.Scene;
import com.zaltetec.game.engine.utils.SystemUtil;

/**
 * 游戏视图:绘制线程约每40毫秒把当前场景画进一帧，onDraw把这一帧画到屏幕上
 */
public class Engine2DView extends View implements Runnable {
	private static final long FRAME_TIME = 40;

	private final EngineActivity activity;
	private final Bitmap frame;
	private final Canvas frameCanvas;
	private volatile Thread loop;

	public Engine2DView(EngineActivity activity) {
		super(activity);
		this.activity = activity;
		frame = Bitmap.createBitmap(SystemUtil.MAX_SCREEN_WIDTH,
				SystemUtil.MAX_SCREEN_HEIGHT, Bitmap.Config.ARGB_8888);
		frameCanvas = new Canvas(frame);
	}

	void start() {
		if (loop == null) {
			loop = new Thread(this, "Engine2DView");
			loop.setDaemon(true);
			loop.start();
		}
	}

	void stop() {
		Thread running = loop;
		loop = null;
		if (running != null) {
			running.interrupt();
		}
	}

	@Override
	public void run() {
		Thread self = Thread.currentThread();
		// stop clears loop, so a stopped or replaced thread leaves after its current frame even if
		// the interrupt arrives outside sleep.
		while (loop == self) {
			Scene scene = activity.scene;
			synchronized (frame) {
				frameCanvas.drawColor(Color.BLACK);
				try {
					if (scene != null) {
						scene.createUI(frameCanvas);
					}
				} catch (RuntimeException e) {
					Log.w("Engine2DView", "frame failed", e);
				}
			}
			postInvalidate();
			try {
				// A 40 ms pause caps the rate at 25 frames per second, and fewer when drawing
				// takes time.
				Thread.sleep(FRAME_TIME);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		synchronized (frame) {
			canvas.drawBitmap(frame, 0, 0, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Scene scene = activity.scene;
		if (scene != null) {
			scene.onTouchEvent(event);
		}
		return true;
	}
}
