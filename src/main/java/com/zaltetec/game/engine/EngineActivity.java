/*
 * Sets up a full-screen landscape window holding one Engine2DView, then calls the subclass's
 * onMain to register and choose scenes. The scene field links the activity and the view. The
 * view's loop thread reads it every frame and its touch handler forwards events to it, while key
 * events are routed to it here. The view's loop is started in onResume and stopped in onPause.
 */
package com.zaltetec.game.engine;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.zaltetec.game.engine.scene.Scene;
import com.zaltetec.game.engine.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏Activity:无标题、全屏、横屏，内容为Engine2DView，由子类在onMain中搭建场景
 */
public abstract class EngineActivity extends Activity {
	public EngineActivity context;

	/** 当前场景，UI线程写，绘制线程读 */
	volatile Scene scene;

	private final List<Scene> scenes = new ArrayList<Scene>();

	private Engine2DView view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Runs before the view is built, because the view's constructor sizes its frame from
		// SystemUtil's screen values. The larger side becomes the width, so a 720 by 1280 report
		// gives 1280 by 720.
		SystemUtil.setMaxScreen(Math.max(metrics.widthPixels, metrics.heightPixels),
				Math.min(metrics.widthPixels, metrics.heightPixels));
		view = new Engine2DView(this);
		setContentView(view);
		SystemUtil.setupHandler(this, view);
		context = this;
		onMain();
	}

	public abstract void onMain();

	public void setScene(Scene scene) {
		this.scene = scene;
	}

	public void addScene(Scene scene) {
		scenes.add(scene);
	}

	public void runScene(int index) {
		setScene(scenes.get(index));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Scene current = scene;
		// The single | always lets the scene see the key, and Back is consumed whenever a scene
		// exists.
		if (current != null
				&& (current.onKeyDown(keyCode) | keyCode == KeyEvent.KEYCODE_BACK)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Scene current = scene;
		if (current != null
				&& (current.onKeyUp(keyCode) | keyCode == KeyEvent.KEYCODE_BACK)) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		view.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		view.stop();
	}
}
