/*
 * Receives either the resulting point total or a failure message.
 */
package com.valneno.sdkoffer;

/**
 * 积分查询、消费、奖励的结果回调
 */
public interface QuMiNotifier {
	void getUpdatePoints(int points);

	void getUpdatePointsFailed(String error);
}
