/*
 * InstallCheckTask calls this with the point field of a successful install response.
 */
package com.valneno.sdkoffer;

/**
 * 安装获得积分的回调
 */
public interface QuMiEarnPointsNotify {
	void earnedQuMiPoints(int points);
}
