/*
 * Holds three integer values, give up, add and gen, with defaults 30, 30 and 40.
 * DecodeTool.parseOperateData overwrites all three from the give_up, add and gen keys and uses 0
 * for any missing key.
 */
package com.zaltetec.game.gf.data;

import java.io.Serializable;

//操作数据类
public class OperateData implements Serializable{
	//对应关键字
	public static final String KEY_GIVE_UP="give_up";
	public static final String KEY_ADD="add";
	public static final String KEY_GEN="gen";
	
	//放弃
	private int giveUp=30;
	//加注
	private int add=30;
	//跟注
	private int gen=40;

	public int getAdd() {
		return add;
	}
	
	public int getGen() {
		return gen;
	}
	
	public int getGiveUp() {
		return giveUp;
	}
	
	public void setAdd(int add) {
		this.add = add;
	}
	
	public void setGen(int gen) {
		this.gen = gen;
	}
	
	public void setGiveUp(int giveUp) {
		this.giveUp = giveUp;
	}
	
}
