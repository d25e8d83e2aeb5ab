/*
 * Holds one level from the config's "level" array: its ID, name, multiple, coins needed to enter,
 * a maximum coin value, and win and lose OperateData. The defaults (ID 1, multiple 5, need 10, max
 * 0) are overwritten by decodeConfig through optInt, which gives 0 for missing keys.
 */
package com.zaltetec.game.gf.data;

import java.io.Serializable;

//场次类
public class LevelData implements Serializable{
	//对应关键字
	public final static String KEY_ID="id";
	public final static String KEY_NAME="name";
	public final static String KEY_MULTIPLE="multiple";
	public final static String KEY_NEEDCOIN="needcoin";
	public final static String KEY_MAXCOIN="max";
	public final static String KEY_WIN="win";
	public final static String KEY_LOSE="lose";
	
	//ID
	private int id=1;
	
	private String name;
	//倍数
	private int multiple=5;
	//进场需金币
	private int needCoin=10;
	//最大金币
	private int maxCoin;
	
	/**
	 * Win and lose start as fresh OperateData, but decodeConfig replaces them with null when the
	 * level has no such key.
	 */
	private OperateData win=new OperateData();
	private OperateData lose=new OperateData();

	//get函数
	public int getId() {
		return id;
	}
	
	public OperateData getLose() {
		return lose;
	}
	
	public int getMaxCoin() {
		return maxCoin;
	}
	
	public int getMultiple() {
		return multiple;
	}
	
	public String getName() {
		return name;
	}
	
	public int getNeedCoin() {
		return needCoin;
	}
	
	public OperateData getWin() {
		return win;
	}
	
	//set函数
	public void setId(int id) {
		this.id = id;
	}
	
	public void setLose(OperateData lose) {
		this.lose = lose;
	}

	public void setMaxCoin(int maxCoin) {
		this.maxCoin = maxCoin;
	}
	
	public void setMultiple(int multiple) {
		this.multiple = multiple;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setNeedCoin(int needCoin) {
		this.needCoin = needCoin;
	}
	
	public void setWin(OperateData win) {
		this.win = win;
	}
}
