/*
 * Main activity that hooks analytics, feedback replies, login, the update service, the game setup
 * and the offer-point redemption onto the engine's lifecycle.
 */
package com.zaltetec.game.goldenflower;

import com.zaltetec.api.base.AdUtil;
import com.zaltetec.api.base.Update;
import com.zaltetec.api.base.UserLogin;
import com.zaltetec.game.engine.EngineActivity;
import com.zaltetec.game.gf.config.GameConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.NotificationType;
import com.umeng.fb.UMFeedbackService;

public class GoldenFlowerActivity extends EngineActivity {
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the update service that onMain opened.
		Update.closeUpdateService(context);
	}

	@Override
	public void onMain() {
		
		// Services are set up before initGame; the game gets a GameEventListener bound to this
		// activity so that its callbacks can reach this context.
		MobclickAgent.updateOnlineConfig(context);
		UMFeedbackService.enableNewReplyNotification(this,
				NotificationType.AlertDialog);
		new UserLogin(context);
		Update.openUpdateService(context);
		GameConfig.initGame(context, false, false, true, new GameEventListener(this));
	}

	@Override
	public void onPause() {
		super.onPause();
		// The analytics session and the music stop here and start again in onResume.
		MobclickAgent.onPause(this);
		GameConfig.pauseMusic();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		GameConfig.playMusic();
		// On each resume with offers on, any earned points are fetched, and OfferPointListener
		// turns them into coins.
		if (AdUtil.isOfferOn(context)) {
			AdUtil.getPoints(context, new OfferPointListener(this));
		}
	}
}
