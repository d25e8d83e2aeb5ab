/*
 * Builds the sprites of the game table from the images held by AssetBaseUtil and the positions in
 * LocationUtil, adds each one to the given EngineLayer, and attaches click listeners that call
 * back into the GameScene, a Player or the Context. The methods that return maps key each sprite
 * by a KEY_ constant, with a seat number or chip index appended for per-player and per-chip
 * sprites, so callers can find them later to show, hide or enable them. initPourSprite is the only
 * method that changes game state: it sends a chip toward the table centre, deducts the bet from
 * the player and plays a sound. initButtonSprites reads LocationUtil.GAME_POKER_SIZE, so the
 * compare buttons get a zero offset unless LocationUtil.setPokerSize ran first.
 */
package com.zaltetec.game.gf.utils;

import android.content.Context;
import android.graphics.Point;

import com.zaltetec.game.engine.image.EngineImage;
import com.zaltetec.game.engine.layer.EngineLayer;
import com.zaltetec.game.engine.utils.SystemUtil;
import com.zaltetec.game.gf.config.GameConfig;
import com.zaltetec.game.gf.elements.GFTextSprite;
import com.zaltetec.game.gf.elements.Player;
import com.zaltetec.game.gf.elements.PokerSprite;
import com.zaltetec.game.gf.elements.PourInfoSprite;
import com.zaltetec.game.gf.scene.GameScene;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AssetUtil extends AssetBaseUtil {

	/**
	 * 系统时间显示
	 */
	public static final String KEY_TIME = "time";

	/**
	 * 设置
	 */
	public static final String KEY_SETTING = "setting";

	/**
	 * 获取金币
	 */
	public static final String KEY_GET_COIN = "get_coin";

	/**
	 * 游戏奖池信息
	 */
	public static final String KEY_POUR_INFO = "pour_info";

	/**
	 * 弃牌按钮
	 */
	public static final String KEY_GIVEUP = "giveup";

	/**
	 * 看牌按钮
	 */
	public static final String KEY_LOOK = "look";

	/**
	 * 开始游戏按钮
	 */
	public static final String KEY_START = "start";

	/**
	 * 扑克牌盒子
	 */
	public static final String KEY_POKERS_BOX = "pokers_box";

	/**
	 * 底部筹码标志
	 */
	public static final String KEY_POUR = "pour";

	/**
	 * 初始化游戏中按钮
	 * 
	 * @param context
	 * @return
	 */
	public static HashMap initButtonSprites(Context context,
			EngineLayer layer, Player[] players, GameScene gameScene) {
		// Only the start button is built when players is null or empty. Otherwise players[0] gets
		// the look and give-up buttons, and every other entry gets a compare button.
		HashMap sprites = new HashMap();

		// 开始游戏按钮
		Point startLocation = LocationUtil.GAME_START_LOCATION;
		GFTextSprite startSprite = new GFTextSprite(context,
				startLocation.x, startLocation.y, 0, 0,
				gStartButtonImage1, gStartButtonImage2, "");
		// Turns the centre point into a top-left corner by subtracting half the size. For example,
		// if getX() is 400 and the width is 200, the left edge ends up at 300.
		startSprite.setLocationInReality(startSprite.getX()
				- startSprite.getWidth() / 2, startSprite.getY()
				- startSprite.getHeight() / 2);
		startSprite.setAlign(3);
		startSprite.setTextSize(24);
		startSprite.setSingleLine(true);
		startSprite.setVisible(true);
		startSprite.setClickAble(true);
		startSprite.setOnUpClickListener(new StartGameClickListener(gameScene,
				context));
		layer.add(startSprite);
		// 将开始按钮放入集合
		sprites.put(KEY_START, startSprite);

		// 初始化看牌、弃牌和比牌时的CMP按钮
		if (players != null && players.length > 0) {

			// 看牌按钮
			Player currentPlayer = players[0];
			Point lookBtnLocation = currentPlayer.getLookLocation();
			GFTextSprite lookSprite = new GFTextSprite(context,
					lookBtnLocation.x, lookBtnLocation.y, 0, 0,
					gGameLookButtonImage1, gGameLookButtonImage2, "");
			lookSprite.setAlign(3);
			lookSprite.setTextSize(24);
			lookSprite.setSingleLine(true);
			// The look and give-up buttons start hidden and unclickable. They change state only
			// through the sprites returned in the map.
			lookSprite.setVisible(false);
			lookSprite.setClickAble(false);
			lookSprite.setOnUpClickListener(new LookClickListener(
					currentPlayer, gameScene));
			layer.add(lookSprite);
			// The key is "look" followed by the seat number, for example "look0" for seat 0.
			sprites.put(KEY_LOOK + currentPlayer.getSeatNumber(), lookSprite);

			// 弃牌按钮
			Point giveUpLocation = LocationUtil.GAME_GIVEUP_BOTTOM_LOCATION;
			// The sprite is built at the look button's point, then moved. Its x is replaced by the
			// give-up x and its y stays level with the look button.
			GFTextSprite giveUpSprite = new GFTextSprite(context,
					lookBtnLocation.x, lookBtnLocation.y, 0, 0,
					gGameQiButtonImage1, gGameQiButtonImage2, "");
			int lookBtnX = lookSprite.getX();
			int lookBtnY = lookSprite.getY();
			int lookBtnHeight = lookSprite.getHeight();
			// The x is scaled by SystemUtil.scaleX before it reaches setLocationInReality. The
			// look button's y comes from the sprite's getY(), so it is passed unchanged.
			giveUpSprite.setLocationInReality(
					(int) (giveUpLocation.x * SystemUtil.scaleX), lookBtnY);
			giveUpSprite.setAlign(3);
			giveUpSprite.setTextSize(24);
			giveUpSprite.setSingleLine(true);
			giveUpSprite.setVisible(false);
			giveUpSprite.setClickAble(false);
			giveUpSprite.setOnUpClickListener(new GiveUpClickListener(gameScene));
			layer.add(giveUpSprite);
			sprites.put(KEY_GIVEUP + currentPlayer.getSeatNumber(), giveUpSprite);

			// CMP按钮
			int playerCount = players.length;
			Point pokerSize = LocationUtil.GAME_POKER_SIZE;
			int pokerWidth = pokerSize.x;
			int pokerHeight = pokerSize.y;
			for (int i = 1; i < playerCount; i++) {
				Player player = players[i];
				Point lookLocation = player.getLookLocation();
				GFTextSprite cmpSprite = new GFTextSprite(context,
						lookLocation.x, lookLocation.y, 0, 0,
						gGameCMPButtonImage1, gGameCMPButtonImage2, "");
				// The button moves right by one card width minus half its own width, and down by
				// one card height minus its own height. For example, with a 70x95 card, a 60x30
				// button and a look point of (100,235), it lands at (140,300).
				cmpSprite.setLocationInReality(
						cmpSprite.getX() + pokerWidth - cmpSprite.getWidth()
								/ 2,
						cmpSprite.getY() + pokerHeight - cmpSprite.getHeight());
				cmpSprite.setAlign(3);
				cmpSprite.setTextSize(24);
				cmpSprite.setSingleLine(true);
				cmpSprite.setVisible(false);
				cmpSprite.setClickAble(false);
				cmpSprite.setOnUpClickListener(new ComparePokerClickListener(
						gameScene, player));

				layer.add(cmpSprite);
				// 将每个按钮放入集合中
				sprites.put(KEY_LOOK + players[i].getSeatNumber(), cmpSprite);
			}
		}
		return sprites;
	}

	/**
	 * 初始化底部下注按钮
	 * 
	 * @param context
	 * @return
	 */
	public static HashMap initHavePourSprite(Context context,
			GameScene gameScene, EngineLayer layer) {
		HashMap sprites = new HashMap();
		Point location = LocationUtil.GAME_PLAYER_POUR_LOCATION;
		// The 20-unit gap and the start point are scaled by SystemUtil, just like the give-up x
		// above.
		int margin = (int) (20.0F * SystemUtil.scaleX);
		int startX = (int) (location.x * SystemUtil.scaleX);
		int startY = (int) (location.y * SystemUtil.scaleY);

		// 初始化文本
		for (int i = 0; i < 4; i++) {
			int type = i + 1;
			EngineImage engineImage;
			// Type 4 falls to the default branch, so the four chips use images 1 to 4 in order.
			switch (type) {
			case 1:
				engineImage = gHavePourUpImage1;
				break;
			case 2:
				engineImage = gHavePourUpImage2;
				break;
			case 3:
				engineImage = gHavePourUpImage3;
				break;
			default:
				engineImage = gHavePourUpImage4;
			}
			// The label shows the bet amount for type i+1, formatted by GameConfig.getPourStr.
			String text = GameConfig.getPourStr(GameConfig.getZhu(i + 1));
			GFTextSprite sprite = new GFTextSprite(context, 0, 0, 0, 0,
					engineImage, null, text);
			// Chips sit left to right, one chip width plus the margin apart. For example, with
			// startX 480, width 60 and margin 20, the left edges are 480, 560, 640 and 720.
			int newStart = startX
					+ i
					* (sprite.getWidth() + margin);
			sprite.setLocationInReality(newStart, startY);
			sprite.setSingleLine(true);
			sprite.setClickAble(false);
			sprite.setVisible(false);
			sprite.setTextSize(20);
			// The index stores the same type value, 1 to 4, that was given to GameConfig.getZhu
			// for this chip's text.
			sprite.setIndex(i + 1);
			sprite.setAlign(3);
			sprite.setOnUpClickListener(new BottomPourClickListener(gameScene));
			layer.add(sprite);
			// Map keys are zero-based ("pour0" to "pour3"), while setIndex above is one-based.
			sprites.put(KEY_POUR + i, sprite);
		}
		return sprites;
	}

	/**
	 * 创建牌集合
	 * 
	 * @param context
	 * @return
	 */
	public static List initPokers(Context context) {
		// Returns null when no card images are loaded. An empty image array gives an empty list.
		List pokers = null;
		if (gGamePokerImages != null) {
			pokers = new ArrayList();
			int pokerCounts = gGamePokerImages.length;
			for (int i = 0; i < pokerCounts; i++) {
				EngineImage engineImage = gGamePokerImages[i];
				// Each card gets its face image, the shared back image and its position i, so the
				// list order matches gGamePokerImages.
				PokerSprite pokerSprite = new PokerSprite(context, 0, 0,
						engineImage, gGamePokerBgImage, i);
				pokers.add(pokerSprite);
			}
		}
		return pokers;
	}

	/**
	 * 初始化下注
	 * 
	 * @param context
	 * @param currentPlayer
	 * @param type
	 * @param layer
	 * 
	 * @return pour 添加的金币数量
	 */
	public static int initPourSprite(Context context, Player currentPlayer,
			int type, EngineLayer layer, List pourSpriteList) {
		// With a null player this returns 0, and nothing is drawn, deducted or played.
		int pour = 0;
		if (currentPlayer != null) {
			Point headLocation = currentPlayer.getHeadLocation();
			// A type outside 1 to 4 still takes its amount from GameConfig.getZhu(type), but it is
			// drawn with the first chip image.
			pour = GameConfig.getZhu(type);
			int x = headLocation.x;
			int y = headLocation.y;

			EngineImage image = gPourImage1;
			switch (type) {
			case 1:
				image = gPourImage1;
				break;
			case 2:
				image = gPourImage2;
				break;
			case 3:
				image = gPourImage3;
				break;
			case 4:
				image = gPourImage4;
				break;
			default:
				image = gPourImage1;
				break;
			}
			String text = GameConfig.getPourStr(pour);
			GFTextSprite sprite = new GFTextSprite(context, x, y, 0, 0, image,
					null, text);
			// The chip starts centred on the player's head before it moves.
			sprite.setLocationInReality(sprite.getX() - sprite.getWidth() / 2,
					sprite.getY() - sprite.getHeight() / 2);
			sprite.setSingleLine(true);
			sprite.setAlign(3);
			sprite.setTextSize(20);
			sprite.setClickAble(false);
			sprite.setVisible(true);
			layer.add(sprite);
			// 移动到指定的位置
			Point topLocation = LocationUtil.GAME_CNETER_LEFT_TOP;
			Point bottomLocation = LocationUtil.GAME_CNETER_RIGHT_BOTTOM;
			// The landing point is picked at random inside the centre rectangle between
			// GAME_CNETER_LEFT_TOP and GAME_CNETER_RIGHT_BOTTOM, and the chip moves there in
			// POUR_MOVE_STEP steps.
			sprite.moveTo(
					RandUtil.getRandNum(topLocation.x, bottomLocation.x),
					RandUtil.getRandNum(topLocation.y, bottomLocation.y),
					LocationUtil.POUR_MOVE_STEP);
			// The chip goes into the caller's list, which is the only reference to it kept outside
			// the layer.
			pourSpriteList.add(sprite);

			// 减去金币
			currentPlayer.updateCoin(-pour);
			// 播放声音
			ToolUtil.playOutCoinSound(context);
		}
		// Returns the amount taken from the player, or 0 when there is no player.
		return pour;
	}

	/**
	 * 初始化静态文本
	 * 
	 * @param context
	 * @param layer
	 * @return
	 */
	public static HashMap initStaticSprites(Context context, EngineLayer layer) {
		HashMap sprites = new HashMap();
		// 显示时间的标签
		Point timeLocation = LocationUtil.GAME_SYSTEM_TIME_LOCATION;
		GFTextSprite timeSprite = new GFTextSprite(context, timeLocation.x,
				timeLocation.y, 0, 0, null, null, ToolUtil.getSystemTime());
		timeSprite.setAlign(0);
		timeSprite.setTextSize(30);
		timeSprite.setClickAble(false);
		timeSprite.setSingleLine(true);
		timeSprite.setTextColor(-395008);
		layer.add(timeSprite);
		sprites.put(KEY_TIME, timeSprite);

		// 奖池信息
		Point poolLocation = LocationUtil.GAME_POUR_INFO_LOCATION;
		// The text is a string resource followed by the level multiple, so
		// GameConfig.gGameLevelData must be set before this call.
		PourInfoSprite poolSprite = new PourInfoSprite(context,
				poolLocation.x, poolLocation.y, 0, 0, gGamePourInfoImage, context
						.getResources().getString(2131034144)
						+ GameConfig.gGameLevelData.getMultiple());
		poolSprite.setSingleLine(true);
		poolSprite.setClickAble(false);
		poolSprite.setTextSize(24);
		poolSprite.setTextColor(-395008);
		layer.add(poolSprite);
		sprites.put(KEY_POUR_INFO, poolSprite);

		// 设置按钮
		Point settingLocation = LocationUtil.GAME_SETTING_LOCATION;
		GFTextSprite settingSprite = new GFTextSprite(context,
				settingLocation.x, settingLocation.y, 0, 0, gSettingImage1,
				gSettingImage2, null);
		// The settings and get-coin buttons get no setClickAble or setVisible calls here, so they
		// keep the GFTextSprite defaults.
		settingSprite.setOnUpClickListener(new SettingClickListener(context));
		layer.add(settingSprite);
		sprites.put(KEY_SETTING, settingSprite);

		// 获取金币按钮
		Point getCoinLocation = LocationUtil.GAME_GET_COIN_LOCATION;
		GFTextSprite getCoinSprite = new GFTextSprite(context,
				getCoinLocation.x, getCoinLocation.y, 0, 0, gGetCoinImage1,
				gGetCoinImage2, null);
		getCoinSprite.setOnUpClickListener(new OfferClickListener(context));
		layer.add(getCoinSprite);
		sprites.put(KEY_GET_COIN, getCoinSprite);

		// 扑克牌盒子
		Point pokersBoxLocation = LocationUtil.GAME_POKERS_BOX_LOCATION;
		GFTextSprite pokersBoxSprite = new GFTextSprite(context,
				pokersBoxLocation.x, pokersBoxLocation.y, 0, 0,
				gGamePokersBoxImage, null, null);
		pokersBoxSprite.setClickAble(false);
		// The card box is added hidden and unclickable.
		pokersBoxSprite.setVisible(false);
		layer.add(pokersBoxSprite);
		sprites.put(KEY_POKERS_BOX, pokersBoxSprite);

		return sprites;
	}
}
