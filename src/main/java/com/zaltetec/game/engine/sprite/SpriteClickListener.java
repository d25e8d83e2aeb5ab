/*
 * Groups four one-method callbacks for click, press, release and move; each receives the touched
 * sprite and the raw MotionEvent.
 */
package com.zaltetec.game.engine.sprite;

import android.view.MotionEvent;

/**
 * 精灵的触摸事件监听
 */
public interface SpriteClickListener {
	public interface ClickListener {
		void onClick(Sprite sprite, MotionEvent motionEvent);
	}

	public interface DownClickListener {
		void onDownClick(Sprite sprite, MotionEvent motionEvent);
	}

	public interface UpClickListener {
		void onUpClick(Sprite sprite, MotionEvent motionEvent);
	}

	public interface TouchMoveListener {
		void onTouchMove(Sprite sprite, MotionEvent motionEvent);
	}
}
