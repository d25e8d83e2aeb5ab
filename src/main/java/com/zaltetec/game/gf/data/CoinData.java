/*
 * Holds the coin amounts and conversion rate the game reads, with defaults 500, 100, 100 and 2000.
 * The KEY_ constants are the field names that DecodeTool.decodeConfig looks up in the "coin" JSON
 * object to overwrite all four values.
 */
package com.zaltetec.game.gf.data;

import java.io.Serializable;

//金币数据类
public class CoinData implements Serializable {
	//对应关键字
	public final static String KEY_FIRST_ESCORT_COIN="first";
	public final static String KEY_ESCORT_COIN="escort";
	public final static String KEY_SHARE_COIN="share";
	public final static String KEY_INTEGRAL_COIN_RATE="rate";
	
	//首次救济金数量
	private int firstEscortCoin=500;
	//游戏中救济金数量
	private int escortCoin=100;	
	//分享获取金币数
	private int shareCoin=100;	
	//积分墙金币转化率
	private int integralCoinRate=2000;
	
	//get函数
	public int getEscortCoin() {
		return escortCoin;
	}

	public int getFirstEscortCoin() {
		return firstEscortCoin;
	}
	
	public int getIntegralCoinRate() {
		return integralCoinRate;
	}
	
	public int getShareCoin() {
		return shareCoin;
	}
	
	//set函数
	public void setEscortCoin(int escortCoin) {
		this.escortCoin = escortCoin;
	}

	public void setFirstEscortCoin(int firstEscortCoin) {
		this.firstEscortCoin = firstEscortCoin;
	}
	
	public void setIntegralCoinRate(int integralCoinRate) {
		this.integralCoinRate = integralCoinRate;
	}
	
	public void setShareCoin(int shareCoin) {
		this.shareCoin = shareCoin;
	}
	
}
