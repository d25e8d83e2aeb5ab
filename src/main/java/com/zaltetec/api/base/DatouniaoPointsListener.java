/*
 * Stores each reported point balance in AdUtil.mHavePoints, overwriting the previous value.
 */
package com.zaltetec.api.base;

/**
 * 记下积分余额
 */
final class DatouniaoPointsListener implements Listener.OfferListener {
	@Override
	public void getPoint(float points) {
		AdUtil.mHavePoints = points;
	}
}
