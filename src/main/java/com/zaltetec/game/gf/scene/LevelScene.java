/*
 * Builds the level-selection screen: a background, a particle effect and one LevelItemSprite for
 * each entry of GameConfig.gLevelDatas, placed in a grid three columns wide. Each item is opened
 * when the user's coins reach that level's needCoin, and each one sends clicks to a
 * LevelItemClickListener that holds this scene. An interstitial ad is shown when the scene is
 * built, and the back key switches to scene 0.
 */
package com.zaltetec.game.gf.scene;

import android.app.Activity;
import android.view.KeyEvent;

import com.zaltetec.app.provider.AdPlaqueProvider;
import com.zaltetec.game.engine.image.EngineImage;
import com.zaltetec.game.engine.layer.EngineLayer;
import com.zaltetec.game.engine.scene.Scene;
import com.zaltetec.game.engine.sprite.ParticleSprite;
import com.zaltetec.game.engine.utils.SystemUtil;
import com.zaltetec.game.gf.config.GameConfig;
import com.zaltetec.game.gf.data.LevelData;
import com.zaltetec.game.gf.elements.LevelItemSprite;
import com.zaltetec.game.gf.utils.AssetUtil;

import java.util.List;

/**
 * 层次场景
 *
 */
public class LevelScene extends Scene {

	private EngineLayer spriteLayer;//精灵显示层
	private int columnCount = 3;//每行列数

	/**
	 * 构造方法
	 * 
	 * @param context 上下文Activity
	 */
	public LevelScene(Activity context) {
		super(context);
		this.setBackGround("img/background.png", true);
		
		spriteLayer = new EngineLayer();
		addLayer(spriteLayer);
		// The particle effect sits at the scaled point (400, 240) and is not clickable, so taps
		// reach the level items.
		ParticleSprite particleSprite = new ParticleSprite(activity, (int)(SystemUtil.scaleX *  400), (int)(SystemUtil.scaleY * 240), 20);
		particleSprite.setClickAble(false);
		spriteLayer.add(particleSprite);
		
		List levelDatas = GameConfig.gLevelDatas;
		if(levelDatas != null) {
			int length = levelDatas.size();//取得有多少个层次
			// Example layout: with MAX_SCREEN_WIDTH 800, columnWidth is 266, so item 4 is at row
			// 1, column 1, with x = 266 + (266 - width) / 2 and y = top + verticalGap; the second
			// row therefore starts at half the screen height.
			int columnWidth = SystemUtil.MAX_SCREEN_WIDTH / columnCount;//每列宽度
			int top = (int)(60 * SystemUtil.scaleY);
			int verticalGap = (SystemUtil.MAX_SCREEN_HEIGHT / 2 - top);
			for(int i = 0; i < length; i++) {
				LevelData levelData = (LevelData) levelDatas.get(i);
				
				EngineImage image;
				// Level ids 1 to 6 each get their own image, and any other id falls back to the
				// first image.
				switch(levelData.getId()) {
				case 1:
					image = AssetUtil.gLevelImage1;
					break;
				case 2:
					image = AssetUtil.gLevelImage2;
					break;
				case 3:
					image = AssetUtil.gLevelImage3;
					break;
				case 4:
					image = AssetUtil.gLevelImage4;
					break;
				case 5:
					image = AssetUtil.gLevelImage5;
					break;
				case 6:
					image = AssetUtil.gLevelImage6;
					break;
					default:
						image = AssetUtil.gLevelImage1;
						break;
				}
				EngineImage levelNoImage = AssetUtil.gLevelNoImage;
				LevelItemSprite levelItemSprite = new LevelItemSprite(activity, 0, 0, 0, 0, image, levelNoImage, levelData);//初始化一个层次精灵
				
				int y = (i / columnCount) * verticalGap + top;
				int x = i % columnCount * columnWidth + (columnWidth - levelItemSprite.getWidth()) / 2;
				levelItemSprite.setTextSize(25);
				levelItemSprite.setTextColor(0xFFF9F900);
				levelItemSprite.setLocationInReality(x, y);
				// A level is opened only when the user's coins are at least its needCoin; the
				// coins are checked once, when the scene is built.
				if(GameConfig.gUserCoin >= levelData.getNeedCoin()) {
					levelItemSprite.setOpen(true);
				}
				
				levelItemSprite.setOnDownClickListener(new LevelItemClickListener(this));
				this.spriteLayer.add(levelItemSprite);
			}
		}
		
		// Shown on every build of this scene, which MenuScene.enterLevel does on each entry.
		AdPlaqueProvider.GetInstance().ShowPlaque(this.activity);//显示插屏广告
	}

	/* (non-Javadoc)
	 * @see com.zaltetec.game.engine.scene.Scene#onKeyDown(int) 
	 */
	@Override
	public boolean onKeyDown(int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back switches to scene 0, and the key is still passed on to super.
			this.activity.runScene(0);
	    }
		return super.onKeyDown(keyCode);
	}
}
