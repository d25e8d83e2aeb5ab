/*
 * Loads the game's image assets from fixed asset paths into public static fields, which the rest
 * of the program reads as shared global state. Each image field stays null until one of the two
 * loaders fills it. loadStartAssets fills only the few images used while the main load runs. load
 * reads the configuration and then every menu, level, table, card and animation image, advancing a
 * progress sprite step by step. The text, audio, background and directory constants are only
 * declared here; no code in this class loads them.
 */
package com.zaltetec.game.gf.utils;

import android.content.Context;

import com.zaltetec.game.engine.image.EngineImage;
import com.zaltetec.game.engine.sprite.ProgressSprite;
import com.zaltetec.game.engine.utils.GraphicsUtils;
import com.zaltetec.game.gf.config.GameConfig;

/**
 * Every member is static, so the class is used without creating an instance, and all callers share
 * one set of loaded images. A second call to either loader replaces the stored references rather
 * than adding to them.
 */
public class AssetBaseUtil {
	/**
	 * Passed as the last argument of every GraphicsUtils.loadImage call below, so changing it
	 * changes how every image in this class is loaded, including the start images.
	 */
	public static final boolean gEncapty = true;
	
	/**
	 * Two-element array created by loadStartAssets, holding the frames from ASSET_START_PERSON1
	 * and ASSET_START_PERSON2 at indices 0 and 1. It is null before that call.
	 */
	public static EngineImage[] gStartPersonImages = null;
	public static final String ASSET_START_PERSON1 = "img/start_person1.png";
	public static final String ASSET_START_PERSON2 = "img/start_person2.png";
	
	/**
	 * Filled by loadStartAssets, not by load, together with gStartProgressImage below. Both can
	 * therefore be drawn while load is still running.
	 */
	public static EngineImage gStartProgressBgImage = null;
	public static final String ASSET_START_PROGRESS_BG = "img/start_progress_bg.png";
	
	public static EngineImage gStartProgressImage = null;
	public static final String ASSET_START_PROGRESS = "img/start_progress.png";
	
	/**
	 * This and each following single-image field up to gGameWinImage are set only by load. Each
	 * field is paired with the path constant declared just after it.
	 */
	public static EngineImage gMenuHelpImage1 = null;
	public static final String ASSET_MENU_HELP1 = "img/menu_help1.png";
	
	public static EngineImage gMenuHelpImage2 = null;
	public static final String ASSET_MENU_HELP2 = "img/menu_help2.png";
	
	public static EngineImage gMenuMoreImage1 = null;
	public static final String ASSET_MENU_MORE1 = "img/menu_more1.png";
	
	public static EngineImage gMenuMoreImage2 = null;
	public static final String ASSET_MENU_MORE2 = "img/menu_more2.png";
	
	public static EngineImage gMenuCoinImage1 = null;
	public static final String ASSET_MENU_COIN1 = "img/menu_coin1.png";
	
	public static EngineImage gMenuCoinImage2 = null;
	public static final String ASSET_MENU_COIN2 = "img/menu_coin2.png";
	
	public static EngineImage gMenuSettingImage1 = null;
	public static final String ASSET_MENU_SETTING1 = "img/menu_setting1.png";
	
	public static EngineImage gMenuSettingImage2 = null;
	public static final String ASSET_MENU_SETTING2 = "img/menu_setting2.png";
	
	public static EngineImage gMenuStartImage1 = null;
	public static final String ASSET_MENU_START1 = "img/menu_start1.png";
	
	public static EngineImage gMenuStartImage2 = null;
	public static final String ASSET_MENU_START2 = "img/menu_start2.png";
	
	/**
	 * The level images follow the same pattern: one field per path, each filled in turn by load in
	 * the order they are declared.
	 */
	public static EngineImage gLevelNoImage = null;
	public static final String ASSET_LEVEL_LEVEL_NO = "img/level_no.png";
	
	public static EngineImage gLevelImage1 = null;
	public static final String ASSET_LEVEL_LEVEL1 = "img/level1.png";
	
	public static EngineImage gLevelImage2 = null;
	public static final String ASSET_LEVEL_LEVEL2 = "img/level2.png";
	
	public static EngineImage gLevelImage3 = null;
	public static final String ASSET_LEVEL_LEVEL3 = "img/level3.png";
	
	public static EngineImage gLevelImage4 = null;
	public static final String ASSET_LEVEL_LEVEL4 = "img/level4.png";
	
	public static EngineImage gLevelImage5 = null;
	public static final String ASSET_LEVEL_LEVEL5 = "img/level5.png";
	
	public static EngineImage gLevelImage6 = null;
	public static final String ASSET_LEVEL_LEVEL6 = "img/level6.png";
	
	public static EngineImage gBankerImage = null;
	public static final String ASSET_GAME_BANKER = "img/game_banker.png";
	
	public static EngineImage gStartButtonImage1 = null;
	public static final String ASSET_GAME_START_BUTTON1 = "img/game_start1.png";
	
	public static EngineImage gStartButtonImage2 = null;
	public static final String ASSET_GAME_START_BUTTON2 = "img/game_start2.png";
	
	public static EngineImage gGameCMPButtonImage1 = null;
	public static final String ASSET_GAME_CMP_BUTTON1 = "img/game_cmp1.png";
	
	public static EngineImage gGameCMPButtonImage2 = null;
	public static final String ASSET_GAME_CMP_BUTTON2 = "img/game_cmp2.png";
	
	public static EngineImage gGameQiButtonImage1 = null;
	public static final String ASSET_GAME_QI_BUTTON1 = "img/game_qi1.png";
	
	public static EngineImage gGameQiButtonImage2 = null;
	public static final String ASSET_GAME_QI_BUTTON2 = "img/game_qi2.png";
	
	public static EngineImage gGameLookButtonImage1 = null;
	public static final String ASSET_GAME_LOOK_BUTTON1 = "img/game_look1.png";
	
	public static EngineImage gGameLookButtonImage2 = null;
	public static final String ASSET_GAME_LOOK_BUTTON2 = "img/game_look2.png";
	
	public static EngineImage gGetCoinImage1 = null;
	public static final String ASSET_GAME_GET_COIN1 = "img/game_get_coin1.png";
	
	public static EngineImage gGetCoinImage2 = null;
	public static final String ASSET_GAME_GET_COIN2 = "img/game_get_coin2.png";
	
	public static EngineImage gHavePourUpImage1 = null;
	public static final String ASSET_GAME_HAVE_POUR_UP1 = "img/game_have_pour_up1.png";
	
	public static EngineImage gHavePourUpImage2 = null;
	public static final String ASSET_GAME_HAVE_POUR_UP2 = "img/game_have_pour_up2.png";
	
	public static EngineImage gHavePourUpImage3 = null;
	public static final String ASSET_GAME_HAVE_POUR_UP3 = "img/game_have_pour_up3.png";
	
	public static EngineImage gHavePourUpImage4 = null;
	public static final String ASSET_GAME_HAVE_POUR_UP4 = "img/game_have_pour_up4.png";
	
	/**
	 * The five head paths end in the letters a to e rather than digits, even though the field and
	 * constant names use the numbers 1 to 5.
	 */
	public static EngineImage gHeadImage1 = null;
	public static final String ASSET_GAME_HEAD1 = "img/game_heada.png";
	
	public static EngineImage gHeadImage2 = null;
	public static final String ASSET_GAME_HEAD2 = "img/game_headb.png";
	
	public static EngineImage gHeadImage3 = null;
	public static final String ASSET_GAME_HEAD3 = "img/game_headc.png";
	
	public static EngineImage gHeadImage4 = null;
	public static final String ASSET_GAME_HEAD4 = "img/game_headd.png";
	
	public static EngineImage gHeadImage5 = null;
	public static final String ASSET_GAME_HEAD5 = "img/game_heade.png";
	
	public static EngineImage gGameLoseImage = null;
	public static final String ASSET_GAME_LOSE = "img/game_lose.png";
	
	/**
	 * Unlike the other fields, this array is not read from one file per element. load reads the
	 * single ASSET_GAME_POKER sheet and stores the array that GraphicsUtils.getSplitAveImage
	 * returns from it.
	 */
	public static EngineImage[] gGamePokerImages = null;
	public static final String ASSET_GAME_POKER = "img/game_poker.png";
	
	/**
	 * Besides being drawn, this image's width and height are passed to LocationUtil.setPokerSize
	 * during load.
	 */
	public static EngineImage gGamePokerBgImage = null;
	public static final String ASSET_GAME_POKER_BG = "img/game_poker_bg.png";
	
	public static EngineImage gGamePokersBoxImage = null;
	public static final String ASSET_GAME_POKERS_BOX = "img/game_pokers_box.png";
	
	public static EngineImage gGamePourInfoImage = null;
	public static final String ASSET_GAME_POUR_INFO = "img/game_pour_info.png";
	
	public static EngineImage gPourImage1 = null;
	public static final String ASSET_GAME_POUR1 = "img/game_pour1.png";
	
	public static EngineImage gPourImage2 = null;
	public static final String ASSET_GAME_POUR2 = "img/game_pour2.png";
	
	public static EngineImage gPourImage3 = null;
	public static final String ASSET_GAME_POUR3 = "img/game_pour3.png";
	
	public static EngineImage gPourImage4 = null;
	public static final String ASSET_GAME_POUR4 = "img/game_pour4.png";
	
	public static EngineImage gSettingImage1 = null;
	public static final String ASSET_GAME_SETTING1 = "img/game_setting1.png";
	
	public static EngineImage gSettingImage2 = null;
	public static final String ASSET_GAME_SETTING2 = "img/game_setting2.png";
	
	public static EngineImage gGameWinImage = null;
	public static final String ASSET_GAME_WIN = "img/game_win.png";
	
	/**
	 * No image field in this class pairs with this path or with ASSET_GAME_BACKGROUND, and neither
	 * loader reads them.
	 */
	public static final String ASSET_BACKGROUND = "img/background.png";
	
	public static final String ASSET_GAME_BACKGROUND = "img/game_background.png";
	
	/**
	 * Each gAnimation array is created by load with exactly two elements, index 0 from the path
	 * ending in 1 and index 1 from the path ending in 2. These arrays are filled after the
	 * progress count is complete.
	 */
	public static EngineImage[] gAnimationGuoA = null;
	public static final String ASSET_ANIMATION_GUO_A1 = "img/a_guo1.png";
	public static final String ASSET_ANIMATION_GUO_A2 = "img/a_guo2.png";
	
	public static EngineImage[] gAnimationGuoB = null;
	public static final String ASSET_ANIMATION_GUO_B1 = "img/b_guo1.png";
	public static final String ASSET_ANIMATION_GUO_B2 = "img/b_guo2.png";
	
	public static EngineImage[] gAnimationGuoC = null;
	public static final String ASSET_ANIMATION_GUO_C1 = "img/c_guo1.png";
	public static final String ASSET_ANIMATION_GUO_C2 = "img/c_guo2.png";
	
	public static EngineImage[] gAnimationGuoD = null;
	public static final String ASSET_ANIMATION_GUO_D1 = "img/d_guo1.png";
	public static final String ASSET_ANIMATION_GUO_D2 = "img/d_guo2.png";
	
	public static EngineImage[] gAnimationGuoE = null;
	public static final String ASSET_ANIMATION_GUO_E1 = "img/e_guo1.png";
	public static final String ASSET_ANIMATION_GUO_E2 = "img/e_guo2.png";
	
	public static EngineImage[] gAnimationLoseA = null;
	public static final String ASSET_ANIMATION_LOSE_A1 = "img/a_lose1.png";
	public static final String ASSET_ANIMATION_LOSE_A2 = "img/a_lose2.png";
	
	public static EngineImage[] gAnimationLoseB = null;
	public static final String ASSET_ANIMATION_LOSE_B1 = "img/b_lose1.png";
	public static final String ASSET_ANIMATION_LOSE_B2 = "img/b_lose2.png";
	
	public static EngineImage[] gAnimationLoseC = null;
	public static final String ASSET_ANIMATION_LOSE_C1 = "img/c_lose1.png";
	public static final String ASSET_ANIMATION_LOSE_C2 = "img/c_lose2.png";
	
	public static EngineImage[] gAnimationLoseD = null;
	public static final String ASSET_ANIMATION_LOSE_D1 = "img/d_lose1.png";
	public static final String ASSET_ANIMATION_LOSE_D2 = "img/d_lose2.png";
	
	public static EngineImage[] gAnimationLoseE = null;
	public static final String ASSET_ANIMATION_LOSE_E1 = "img/e_lose1.png";
	public static final String ASSET_ANIMATION_LOSE_E2 = "img/e_lose2.png";
	
	public static EngineImage[] gAnimationWinA = null;
	public static final String ASSET_ANIMATION_WIN_A1 = "img/a_win1.png";
	public static final String ASSET_ANIMATION_WIN_A2 = "img/a_win2.png";
	
	public static EngineImage[] gAnimationWinB = null;
	public static final String ASSET_ANIMATION_WIN_B1 = "img/b_win1.png";
	public static final String ASSET_ANIMATION_WIN_B2 = "img/b_win2.png";
	
	public static EngineImage[] gAnimationWinC = null;
	public static final String ASSET_ANIMATION_WIN_C1 = "img/c_win1.png";
	public static final String ASSET_ANIMATION_WIN_C2 = "img/c_win2.png";
	
	public static EngineImage[] gAnimationWinD = null;
	public static final String ASSET_ANIMATION_WIN_D1 = "img/d_win1.png";
	public static final String ASSET_ANIMATION_WIN_D2 = "img/d_win2.png";
	
	public static EngineImage[] gAnimationWinE = null;
	public static final String ASSET_ANIMATION_WIN_E1 = "img/e_win1.png";
	public static final String ASSET_ANIMATION_WIN_E2 = "img/e_win2.png";
	
	/**
	 * The text, audio and directory paths below are declared for use by other code; nothing in
	 * this class opens them.
	 */
	public static final String ASSET_TXT_DIRECTORY = "txt/";
	public static final String ASSET_TXT_HELP = "txt/help";
	public static final String ASSET_TXT_MORE = "txt/item";
	public static final String ASSET_TXT_ABOUT = "txt/about";
	public static final String ASSET_TXT_CONFIG = "txt/config";
	
	public static final String ASSET_AUDIO_DIRECTORY = "audio/";
	public static final String ASSET_AUDIO_DEAL_POKER = "audio/deal_poker.ogg";
	public static final String ASSET_AUDIO_OUT_COIN = "audio/out_coin.ogg";
	public static final String ASSET_AUDIO_BACKGROUND = "audio/background.ogg";
	
	/**
	 * ASSET_IMAGE_DIRCTORY and ASSET_ANIMATION_DIR hold the same prefix, which is the one used by
	 * every image path above.
	 */
	public static final String ASSET_IMAGE_DIRCTORY = "img/";
	public static final String ASSET_ANIMATION_DIR = "img/";
	public static final String ASSET_ITEM_DIRECTORY = "img/item/";
	
	/**
	 * Loads only the images needed before the main load, with no progress reporting. It allocates
	 * a new person array on every call, so a repeated call replaces the earlier array and its two
	 * frames.
	 */
	public static void loadStartAssets(Context context) {
		gStartPersonImages = new EngineImage[2];
		gStartPersonImages[0] = GraphicsUtils.loadImage(context, ASSET_START_PERSON1, true, gEncapty);
		gStartPersonImages[1] = GraphicsUtils.loadImage(context, ASSET_START_PERSON2, true, gEncapty);
		
		// These two images are not passed through a null check, so a missing file leaves the field
		// null for whatever code draws the progress bar.
		gStartProgressBgImage = GraphicsUtils.loadImage(context, ASSET_START_PROGRESS_BG, true, gEncapty);
		gStartProgressImage = GraphicsUtils.loadImage(context, ASSET_START_PROGRESS, true, gEncapty);
	}
	
	/**
	 * Fills every remaining image field in a fixed order while it drives the given progress
	 * sprite. The sprite must not be null, since its methods are called before anything else. The
	 * call blocks until all images, including the animation frames, have been read.
	 */
	public static void load(Context context, ProgressSprite progress) {
		// The total of 51 equals the number of addProgress(1) calls that follow: 39 in the run
		// from the config step to the lose image, 3 around the card sheet and card background, and
		// 9 from the box image to the win image. Adding or removing a load step means adjusting
		// this total so that the bar ends exactly full.
		progress.setTotalProgress(51);
		// Resets the counter so that a repeated call starts the bar from zero rather than
		// continuing from the previous total.
		progress.setCurrentProgress(0);
		// The configuration is read first, before any image, and it counts as the first of the 51
		// progress steps.
		GameConfig.init(context);
		// From here on, each addProgress(1) counts the step just completed, so the bar moves only
		// after each file has been read.
		progress.addProgress(1);
		gMenuHelpImage1 = GraphicsUtils.loadImage(context, ASSET_MENU_HELP1, true, gEncapty);
		progress.addProgress(1);
		gMenuHelpImage2 = GraphicsUtils.loadImage(context, ASSET_MENU_HELP2, true, gEncapty);
		progress.addProgress(1);
		gMenuMoreImage1 = GraphicsUtils.loadImage(context, ASSET_MENU_MORE1, true, gEncapty);
		progress.addProgress(1);
		gMenuMoreImage2 = GraphicsUtils.loadImage(context, ASSET_MENU_MORE2, true, gEncapty);
		progress.addProgress(1);
		gMenuCoinImage1 = GraphicsUtils.loadImage(context, ASSET_MENU_COIN1, true, gEncapty);
		progress.addProgress(1);
		gMenuCoinImage2 = GraphicsUtils.loadImage(context, ASSET_MENU_COIN2, true, gEncapty);
		progress.addProgress(1);
		gMenuSettingImage1 = GraphicsUtils.loadImage(context, ASSET_MENU_SETTING1, true, gEncapty);
		progress.addProgress(1);
		gMenuSettingImage2 = GraphicsUtils.loadImage(context, ASSET_MENU_SETTING2, true, gEncapty);
		progress.addProgress(1);
		gMenuStartImage1 = GraphicsUtils.loadImage(context, ASSET_MENU_START1, true, gEncapty);
		progress.addProgress(1);
		gMenuStartImage2 = GraphicsUtils.loadImage(context, ASSET_MENU_START2, true, gEncapty);
		progress.addProgress(1);
		gLevelNoImage = GraphicsUtils.loadImage(context, ASSET_LEVEL_LEVEL_NO, true, gEncapty);
		progress.addProgress(1);
		gLevelImage1 = GraphicsUtils.loadImage(context, ASSET_LEVEL_LEVEL1, true, gEncapty);
		progress.addProgress(1);
		gLevelImage2 = GraphicsUtils.loadImage(context, ASSET_LEVEL_LEVEL2, true, gEncapty);
		progress.addProgress(1);
		gLevelImage3 = GraphicsUtils.loadImage(context, ASSET_LEVEL_LEVEL3, true, gEncapty);
		progress.addProgress(1);
		gLevelImage4 = GraphicsUtils.loadImage(context, ASSET_LEVEL_LEVEL4, true, gEncapty);
		progress.addProgress(1);
		gLevelImage5 = GraphicsUtils.loadImage(context, ASSET_LEVEL_LEVEL5, true, gEncapty);
		progress.addProgress(1);
		gLevelImage6 = GraphicsUtils.loadImage(context, ASSET_LEVEL_LEVEL6, true, gEncapty);
		progress.addProgress(1);
		gBankerImage = GraphicsUtils.loadImage(context, ASSET_GAME_BANKER, true, gEncapty);
		progress.addProgress(1);
		gStartButtonImage1 = GraphicsUtils.loadImage(context, ASSET_GAME_START_BUTTON1, true, gEncapty);
		progress.addProgress(1);
		gStartButtonImage2 = GraphicsUtils.loadImage(context, ASSET_GAME_START_BUTTON2, true, gEncapty);
		progress.addProgress(1);
		gGameCMPButtonImage1 = GraphicsUtils.loadImage(context, ASSET_GAME_CMP_BUTTON1, true, gEncapty);
		progress.addProgress(1);
		gGameCMPButtonImage2 = GraphicsUtils.loadImage(context, ASSET_GAME_CMP_BUTTON2, true, gEncapty);
		progress.addProgress(1);
		gGameQiButtonImage1 = GraphicsUtils.loadImage(context, ASSET_GAME_QI_BUTTON1, true, gEncapty);
		progress.addProgress(1);
		gGameQiButtonImage2 = GraphicsUtils.loadImage(context, ASSET_GAME_QI_BUTTON2, true, gEncapty);
		progress.addProgress(1);
		gGameLookButtonImage1 = GraphicsUtils.loadImage(context, ASSET_GAME_LOOK_BUTTON1, true, gEncapty);
		progress.addProgress(1);
		gGameLookButtonImage2 = GraphicsUtils.loadImage(context, ASSET_GAME_LOOK_BUTTON2, true, gEncapty);
		progress.addProgress(1);
		gGetCoinImage1 = GraphicsUtils.loadImage(context, ASSET_GAME_GET_COIN1, true, gEncapty);
		progress.addProgress(1);
		gGetCoinImage2 = GraphicsUtils.loadImage(context, ASSET_GAME_GET_COIN2, true, gEncapty);
		progress.addProgress(1);
		gHavePourUpImage1 = GraphicsUtils.loadImage(context, ASSET_GAME_HAVE_POUR_UP1, true, gEncapty);
		progress.addProgress(1);
		gHavePourUpImage2 = GraphicsUtils.loadImage(context, ASSET_GAME_HAVE_POUR_UP2, true, gEncapty);
		progress.addProgress(1);
		gHavePourUpImage3 = GraphicsUtils.loadImage(context, ASSET_GAME_HAVE_POUR_UP3, true, gEncapty);
		progress.addProgress(1);
		gHavePourUpImage4 = GraphicsUtils.loadImage(context, ASSET_GAME_HAVE_POUR_UP4, true, gEncapty);
		progress.addProgress(1);
		gHeadImage1 = GraphicsUtils.loadImage(context, ASSET_GAME_HEAD1, true, gEncapty);
		progress.addProgress(1);
		gHeadImage2 = GraphicsUtils.loadImage(context, ASSET_GAME_HEAD2, true, gEncapty);
		progress.addProgress(1);
		gHeadImage3 = GraphicsUtils.loadImage(context, ASSET_GAME_HEAD3, true, gEncapty);
		progress.addProgress(1);
		gHeadImage4 = GraphicsUtils.loadImage(context, ASSET_GAME_HEAD4, true, gEncapty);
		progress.addProgress(1);
		gHeadImage5 = GraphicsUtils.loadImage(context, ASSET_GAME_HEAD5, true, gEncapty);
		progress.addProgress(1);
		gGameLoseImage = GraphicsUtils.loadImage(context, ASSET_GAME_LOSE, true, gEncapty);
		progress.addProgress(1);
		// The card sheet is the only image loaded with false as the third argument. The local
		// variable holds the sheet only until it is split, and it is reused later for animation
		// frames.
		EngineImage image = GraphicsUtils.loadImage(context, ASSET_GAME_POKER, false, gEncapty);
		progress.addProgress(1);
		// The split counts as its own progress step, separate from reading the sheet. The sheet
		// itself is not kept in any field after this point.
		gGamePokerImages = GraphicsUtils.getSplitAveImage(image, 4, 13, true);
		progress.addProgress(1);
		gGamePokerBgImage = GraphicsUtils.loadImage(context, ASSET_GAME_POKER_BG, true, gEncapty);
		progress.addProgress(1);
		// If the card background failed to load, the poker size in LocationUtil is left unchanged
		// instead of being taken from a null image.
		if (null != gGamePokerBgImage) {
			LocationUtil.setPokerSize(gGamePokerBgImage.getWidth(), gGamePokerBgImage.getHeight());
		}
		// The progress step for the card background comes before the null check above, so the size
		// update adds no step of its own.
		gGamePokersBoxImage = GraphicsUtils.loadImage(context, ASSET_GAME_POKERS_BOX, true, gEncapty);
		progress.addProgress(1);
		gGamePourInfoImage = GraphicsUtils.loadImage(context, ASSET_GAME_POUR_INFO, true, gEncapty);
		progress.addProgress(1);
		gPourImage1 = GraphicsUtils.loadImage(context, ASSET_GAME_POUR1, true, gEncapty);
		progress.addProgress(1);
		gPourImage2 = GraphicsUtils.loadImage(context, ASSET_GAME_POUR2, true, gEncapty);
		progress.addProgress(1);
		gPourImage3 = GraphicsUtils.loadImage(context, ASSET_GAME_POUR3, true, gEncapty);
		progress.addProgress(1);
		gPourImage4 = GraphicsUtils.loadImage(context, ASSET_GAME_POUR4, true, gEncapty);
		progress.addProgress(1);
		gSettingImage1 = GraphicsUtils.loadImage(context, ASSET_GAME_SETTING1, true, gEncapty);
		progress.addProgress(1);
		gSettingImage2 = GraphicsUtils.loadImage(context, ASSET_GAME_SETTING2, true, gEncapty);
		progress.addProgress(1);
		gGameWinImage = GraphicsUtils.loadImage(context, ASSET_GAME_WIN, true, gEncapty);
		// This is the 51st increment, so the bar reads full here even though the twenty animation
		// frames below are still to be loaded.
		progress.addProgress(1);
		
		// Each animation block follows the same order: allocate a new two-element array, load both
		// frames into the locals image and image1, then store them at indices 0 and 1.
		gAnimationGuoA = new EngineImage[2];
		// The local image is reassigned here from the card sheet to the first frame. The sheet was
		// already split at this point, so gGamePokerImages is unaffected.
		image = GraphicsUtils.loadImage(context, ASSET_ANIMATION_GUO_A1, true, gEncapty);
		EngineImage image1 = GraphicsUtils.loadImage(context, ASSET_ANIMATION_GUO_A2, true, gEncapty);
		gAnimationGuoA[0] = image;
		gAnimationGuoA[1] = image1;
		
		gAnimationGuoB = new EngineImage[2];
		image = GraphicsUtils.loadImage(context, ASSET_ANIMATION_GUO_B1, true, gEncapty);
		image1 = GraphicsUtils.loadImage(context, ASSET_ANIMATION_GUO_B2, true, gEncapty);
		gAnimationGuoB[0] = image;
		gAnimationGuoB[1] = image1;
		
		gAnimationGuoC = new EngineImage[2];
		image = GraphicsUtils.loadImage(context, ASSET_ANIMATION_GUO_C1, true, gEncapty);
		image1 = GraphicsUtils.loadImage(context, ASSET_ANIMATION_GUO_C2, true, gEncapty);
		gAnimationGuoC[0] = image;
		gAnimationGuoC[1] = image1;
		
		gAnimationGuoD = new EngineImage[2];
		image = GraphicsUtils.loadImage(context, ASSET_ANIMATION_GUO_D1, true, gEncapty);
		image1 = GraphicsUtils.loadImage(context, ASSET_ANIMATION_GUO_D2, true, gEncapty);
		gAnimationGuoD[0] = image;
		gAnimationGuoD[1] = image1;
		
		gAnimationGuoE = new EngineImage[2];
		image = GraphicsUtils.loadImage(context, ASSET_ANIMATION_GUO_E1, true, gEncapty);
		image1 = GraphicsUtils.loadImage(context, ASSET_ANIMATION_GUO_E2, true, gEncapty);
		gAnimationGuoE[0] = image;
		gAnimationGuoE[1] = image1;
		
		// The lose animations repeat the guo pattern for the letters A to E. Each array is freshly
		// allocated, so the arrays never share storage with one another.
		gAnimationLoseA = new EngineImage[2];
		image = GraphicsUtils.loadImage(context, ASSET_ANIMATION_LOSE_A1, true, gEncapty);
		image1 = GraphicsUtils.loadImage(context, ASSET_ANIMATION_LOSE_A2, true, gEncapty);
		gAnimationLoseA[0] = image;
		gAnimationLoseA[1] = image1;
		
		gAnimationLoseB = new EngineImage[2];
		image = GraphicsUtils.loadImage(context, ASSET_ANIMATION_LOSE_B1, true, gEncapty);
		image1 = GraphicsUtils.loadImage(context, ASSET_ANIMATION_LOSE_B2, true, gEncapty);
		gAnimationLoseB[0] = image;
		gAnimationLoseB[1] = image1;
		
		gAnimationLoseC = new EngineImage[2];
		image = GraphicsUtils.loadImage(context, ASSET_ANIMATION_LOSE_C1, true, gEncapty);
		image1 = GraphicsUtils.loadImage(context, ASSET_ANIMATION_LOSE_C2, true, gEncapty);
		gAnimationLoseC[0] = image;
		gAnimationLoseC[1] = image1;
		
		gAnimationLoseD = new EngineImage[2];
		image = GraphicsUtils.loadImage(context, ASSET_ANIMATION_LOSE_D1, true, gEncapty);
		image1 = GraphicsUtils.loadImage(context, ASSET_ANIMATION_LOSE_D2, true, gEncapty);
		gAnimationLoseD[0] = image;
		gAnimationLoseD[1] = image1;
		
		gAnimationLoseE = new EngineImage[2];
		image = GraphicsUtils.loadImage(context, ASSET_ANIMATION_LOSE_E1, true, gEncapty);
		image1 = GraphicsUtils.loadImage(context, ASSET_ANIMATION_LOSE_E2, true, gEncapty);
		gAnimationLoseE[0] = image;
		gAnimationLoseE[1] = image1;
		
		// The win animations follow the same two-frame pattern as the lose animations above.
		gAnimationWinA = new EngineImage[2];
		image = GraphicsUtils.loadImage(context, ASSET_ANIMATION_WIN_A1, true, gEncapty);
		image1 = GraphicsUtils.loadImage(context, ASSET_ANIMATION_WIN_A2, true, gEncapty);
		gAnimationWinA[0] = image;
		gAnimationWinA[1] = image1;
		
		gAnimationWinB = new EngineImage[2];
		image = GraphicsUtils.loadImage(context, ASSET_ANIMATION_WIN_B1, true, gEncapty);
		image1 = GraphicsUtils.loadImage(context, ASSET_ANIMATION_WIN_B2, true, gEncapty);
		gAnimationWinB[0] = image;
		gAnimationWinB[1] = image1;
		
		gAnimationWinC = new EngineImage[2];
		image = GraphicsUtils.loadImage(context, ASSET_ANIMATION_WIN_C1, true, gEncapty);
		image1 = GraphicsUtils.loadImage(context, ASSET_ANIMATION_WIN_C2, true, gEncapty);
		gAnimationWinC[0] = image;
		gAnimationWinC[1] = image1;
		
		gAnimationWinD = new EngineImage[2];
		image = GraphicsUtils.loadImage(context, ASSET_ANIMATION_WIN_D1, true, gEncapty);
		image1 = GraphicsUtils.loadImage(context, ASSET_ANIMATION_WIN_D2, true, gEncapty);
		gAnimationWinD[0] = image;
		gAnimationWinD[1] = image1;
		
		// This is the last block. When load returns, every image field in the class has been
		// assigned, but any field can still be null if GraphicsUtils.loadImage returned null for
		// its file.
		gAnimationWinE = new EngineImage[2];
		image = GraphicsUtils.loadImage(context, ASSET_ANIMATION_WIN_E1, true, gEncapty);
		image1 = GraphicsUtils.loadImage(context, ASSET_ANIMATION_WIN_E2, true, gEncapty);
		gAnimationWinE[0] = image;
		gAnimationWinE[1] = image1;
	}
}
