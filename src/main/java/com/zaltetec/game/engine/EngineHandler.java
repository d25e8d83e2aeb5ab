/*
 * A Handler bound to the main looper whatever thread builds it, holding the game activity and its
 * view.
 */
package com.zaltetec.game.engine;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程上的Handler，持有游戏Activity与视图
 */
public class EngineHandler extends Handler {
	private final EngineActivity activity;
	private final Engine2DView view;

	public EngineHandler(EngineActivity activity, Engine2DView view) {
		super(Looper.getMainLooper());
		this.activity = activity;
		this.view = view;
	}
}
