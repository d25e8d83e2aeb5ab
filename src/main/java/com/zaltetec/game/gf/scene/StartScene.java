/*
 * Builds the loading screen: a background and one layer holding a particle effect, an animated
 * figure and a progress bar. It then starts a thread that loads the rest of the assets. That
 * thread reports progress through progressSprite and hands off to the menu, the ad configuration
 * and the banner steps in turn, each reaching the activity back through this scene.
 */
package com.zaltetec.game.gf.scene;

import android.app.Activity;
import android.graphics.Point;

import com.zaltetec.game.engine.layer.EngineLayer;
import com.zaltetec.game.engine.scene.Scene;
import com.zaltetec.game.engine.sprite.AnimationSprite;
import com.zaltetec.game.engine.sprite.ParticleSprite;
import com.zaltetec.game.engine.sprite.ProgressSprite;
import com.zaltetec.game.engine.utils.SystemUtil;
import com.zaltetec.game.gf.utils.AssetUtil;
import com.zaltetec.game.gf.utils.LocationUtil;

//游戏加载界面  ，用于加载游戏资源
public class StartScene extends Scene {
	// 广告相关
	public static final String BANNER_KEY = "YOUR_BANNER_KEY";// 广告Banner

	public static final String QIAN_ID = "YOUR_QIAN_ID";
	public static final String QIAN_KEY = "waps";

	private EngineLayer engineLayer;
	/**
	 * Package-visible so that the loading thread can report progress into it.
	 */
	ProgressSprite progressSprite;

	public static final boolean gOfferOn = false;

	public StartScene(Activity activity) {
		super(activity);

		// 设置启动界面背景图片
		this.setBackGround("img/background.png", true);

		// 启动界面层
		engineLayer = new EngineLayer();
		this.addLayer(engineLayer);

		// 加载启动界面基本图片
		AssetUtil.loadStartAssets(activity);

		ParticleSprite p = new ParticleSprite(activity,
				(int) (400 * SystemUtil.scaleX),
				(int) (240 * SystemUtil.scaleY), 20);
		p.setClickAble(false);
		engineLayer.add(p);

		// 启动人物图片 展示
		Point pt = LocationUtil.START_PERSON_LOCATION;
		AnimationSprite startPersonSprite = new AnimationSprite(activity, pt.x,
				pt.y, AssetUtil.gStartPersonImages);
		startPersonSprite.setUpdateTime(400);
		startPersonSprite.setClickAble(false);
		engineLayer.add(startPersonSprite);

		// 读取进度条
		pt = LocationUtil.START_PROGRESS_LOCATION;
		progressSprite = new ProgressSprite(activity, pt.x, pt.y,
				AssetUtil.gStartProgressBgImage, AssetUtil.gStartProgressImage);
		progressSprite.setClickAble(false);
		progressSprite.setSleepTime(50);
		engineLayer.add(progressSprite);

		// Started last, once progressSprite exists, because the loader reads it from this scene.
		new Thread(new StartLoadRunnable(this)).start();
	}
}
