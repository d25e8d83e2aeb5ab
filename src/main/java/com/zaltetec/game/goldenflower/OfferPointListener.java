package com.zaltetec.game.goldenflower;

import com.zaltetec.api.base.AdUtil;
import com.zaltetec.api.base.Listener;
import com.zaltetec.game.gf.config.GameConfig;
import com.zaltetec.game.gf.data.CoinData;

/**
 * Turns offer points into game coins, then spends the same number of points.
 */
final class OfferPointListener implements Listener.OfferListener {
	private GoldenFlowerActivity activity;
	OfferPointListener(GoldenFlowerActivity activity){
		this.activity=activity;
	}
	@Override
	public final void getPoint(float points) {
		CoinData gCoinData = GameConfig.gCoinData;
		// If there is no coin data, nothing is credited or spent here.
		if (gCoinData != null) {
			// The cast truncates: a rate of 10 and 2.5 points give 25 coins, while 0.05 points
			// give 0 coins but are still spent.
			int coin = (int) (gCoinData.getIntegralCoinRate() * points);
			GameConfig.updatePlayerCoin(activity.context, coin, 0);
			AdUtil.spendPoints(activity.context, points);
		}
	}
}
