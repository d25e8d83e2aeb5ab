/*
 * Shows the main menu: a background, a particle effect and five buttons placed at fixed
 * LocationUtil positions, each built from a pair of images. setOnClickListener gives each button
 * its own listener class on touch-up, each holding this scene, and the protected helpers open the
 * level scene or a GameDialog dialog. The coin button's visibility follows GameConfig.gOpenOffer
 * both when the scene is built and on every draw. The back key shows this scene's own exit notice
 * or goes through UserLogout.exitApplication, depending on GameConfig.gRecommand.
 */
package com.zaltetec.game.gf.scene;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltetec.api.base.UserLogout;
import com.zaltetec.game.engine.layer.EngineLayer;
import com.zaltetec.game.engine.scene.Scene;
import com.zaltetec.game.engine.sprite.ParticleSprite;
import com.zaltetec.game.engine.utils.SystemUtil;
import com.zaltetec.game.gf.R;
import com.zaltetec.game.gf.config.GameConfig;
import com.zaltetec.game.gf.dialog.GameDialog;
import com.zaltetec.game.gf.elements.GFTextSprite;
import com.zaltetec.game.gf.utils.AssetUtil;
import com.zaltetec.game.gf.utils.LocationUtil;

public class MenuScene extends Scene {

	private EngineLayer spriteLayer = null;

	private GFTextSprite startSprite;//游戏开始精灵
	private GFTextSprite helpSprite;//游戏帮助信息精灵
	private GFTextSprite coinSprite;//获取金币精灵
	private GFTextSprite settingSprite;//游戏设置信息精灵
	private GFTextSprite moreSprite;//游戏更多信息精灵

	Dialog noticeDialog = null;//退出提示框

	/**
	 * 构造器
	 * 
	 * @param context 上下文Activity
	 */
	public MenuScene(Activity context) {
		super(context);
		// The scene adds itself to the activity before its layers and sprites are built.
		this.activity.addScene(this);

		this.setBackGround("img/background.png", true);
		spriteLayer = new EngineLayer();
		this.addLayer(spriteLayer);

		ParticleSprite particleSprite = new ParticleSprite(
				this.activity, (int) (SystemUtil.scaleX * 400),
				(int) (SystemUtil.scaleY * 240), 20);
		particleSprite.setClickAble(false);
		this.spriteLayer.add(particleSprite);

		Point location = LocationUtil.MENU_START_LOCATION;
		startSprite = new GFTextSprite(this.activity, location.x, location.y, 0,
				0, AssetUtil.gMenuStartImage1, AssetUtil.gMenuStartImage2,
				null);
		spriteLayer.add(startSprite);

		location = LocationUtil.MENU_HELP_LOCATION;
		helpSprite = new GFTextSprite(this.activity, location.x, location.y, 0,
				0, AssetUtil.gMenuHelpImage1, AssetUtil.gMenuHelpImage2, null);
		spriteLayer.add(helpSprite);

		location = LocationUtil.MENU_COIN_LOCATION;
		coinSprite = new GFTextSprite(this.activity, location.x, location.y, 0,
				0, AssetUtil.gMenuCoinImage1, AssetUtil.gMenuCoinImage2, null);
		spriteLayer.add(coinSprite);
		// Hidden when gOpenOffer is off, and createUI checks this again on every draw.
		if(!GameConfig.gOpenOffer) {
			coinSprite.setVisible(false);
		} else {
			coinSprite.setVisible(true);
		}

		location = LocationUtil.MENU_SETTING_LOCATION;
		settingSprite = new GFTextSprite(this.activity, location.x,
				location.y, 0, 0, AssetUtil.gMenuSettingImage1,
				AssetUtil.gMenuSettingImage2, null);
		spriteLayer.add(settingSprite);

		location = LocationUtil.MENU_MORE_LOCATION;
		moreSprite = new GFTextSprite(this.activity, location.x, location.y, 0,
				0, AssetUtil.gMenuMoreImage1, AssetUtil.gMenuMoreImage2, null);
		spriteLayer.add(moreSprite);

		// Must run after all five sprites exist, because it uses each of them directly.
		this.setOnClickListener();
	}

	protected final void showMore() {
		GameDialog.showMoreDialog(this.activity);
	}

	protected final void showSetting() {
		GameDialog.showSettingDialog(this.activity);
	}

	protected final void showHelp() {
		GameDialog.showHelpDialog(this.activity);
	}
	
	/* (non-Javadoc)
	 * @see com.zaltetec.game.engine.scene.Scene#createUI(android.graphics.Canvas) 
	 */
	@Override
	public void createUI(Canvas canvas) {
		// Applying this on every draw means a change to gOpenOffer shows up without rebuilding the
		// menu.
		if(coinSprite != null) {
			if(!GameConfig.gOpenOffer) {
				coinSprite.setVisible(false);
			} else {
				coinSprite.setVisible(true);
			}
		}
		super.createUI(canvas);
	}

	//进入选关场景
	protected final void enterLevel() {
		// A new LevelScene is made on each entry, so the level unlocks are checked against the
		// current coins and the interstitial ad is shown again.
		this.activity.setScene(new LevelScene(this.activity));
	}

	/* (non-Javadoc)
	 * @see com.zaltetec.game.engine.scene.Scene#onKeyDown(int) 
	 */
	@Override
	public boolean onKeyDown(int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键：弹出退出提示
			// When gRecommand is false the scene shows its own notice dialog; otherwise the exit
			// is handled by UserLogout with this scene's two listeners. In both cases the key is
			// then passed to super.
			if(!GameConfig.gRecommand) {
				this.showNotice();
			} else {
				UserLogout.exitApplication(activity, new ExitAppListener(this), null, new ExitDialogListener(this));
			}
	    }
		return super.onKeyDown(keyCode);
	}

	/**
	 * 设置5个精灵的点击事件
	 */
	public void setOnClickListener() {
		this.startSprite.setOnUpClickListener(new EnterLevelClickListener(this));
		this.helpSprite.setOnUpClickListener(new HelpClickListener(this));
		this.coinSprite.setOnUpClickListener(new OfferClickListener(this));
		this.settingSprite.setOnUpClickListener(new SettingClickListener(this));
		this.moreSprite.setOnUpClickListener(new MoreClickListener(this));
	}

	public void showNotice() {
		// A new dialog is built on each call and kept in the package-visible noticeDialog field;
		// it uses the same layout as the game's exit dialog, with the menu notice text.
		this.noticeDialog = new Dialog(this.activity, R.style.Theme_Light_Dialog);
		this.noticeDialog.setCanceledOnTouchOutside(true);
		this.noticeDialog.setContentView(R.layout.layout_dialog_level);

		TextView content = (TextView) noticeDialog.findViewById(R.id.tv_dialog_level_content);
		
		ImageView confirm = (ImageView) noticeDialog.findViewById(R.id.iv_dialog_level_confirm);
		ImageView cancel = (ImageView) noticeDialog.findViewById(R.id.iv_dialog_level_cancel);
		
		content.setText(R.string.engine_dialog_menu_notice);
		
		// Confirm gets an ExitConfirmClickListener and cancel gets a MenuDialogDismissListener,
		// each holding this scene.
		confirm.setOnClickListener(new ExitConfirmClickListener(this));
		cancel.setOnClickListener(new MenuDialogDismissListener(this));
		this.noticeDialog.show();
	}
}
