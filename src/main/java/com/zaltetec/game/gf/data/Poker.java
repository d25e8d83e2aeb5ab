/*
 * Represents one card as a number that is split into hua and tally. The POKER_ constants name the
 * tally values 0 to 12, and the HUA_ constants name the hua values 0 to 3.
 */
package com.zaltetec.game.gf.data;

import java.io.Serializable;

//扑克类
public class Poker implements Serializable{
	public static final int POKER_TWO=0;
	public static final int POKER_THREE=1;
	public static final int POKER_FOUR=2;
	public static final int POKER_FIVE=3;
	public static final int POKER_SIX=4;
	public static final int POKER_SEVEN=5;
	public static final int POKER_EIGHT=6;
	public static final int POKER_NINE=7;
	public static final int POKER_TEN=8;
	public static final int POKER_J=9;
	public static final int POKER_Q=10;
	public static final int POKER_K=11;
	public static final int POKER_A=12;
	
	public static final int HUA_HEI=0;
	public static final int HUA_HONG=1;
	public static final int HUA_MEI=2;
	public static final int HUA_KUAI=3;
	
	//编号
	private int number=-1;
	//花色
	private int hua;
	//数
	private int tally;
	
	public Poker() {
		super();
	}
	
	/**
	 * Splits number by 13. For example, 27 gives hua 27/13 = 2 (HUA_MEI) and tally 27%13 = 1
	 * (POKER_THREE). The setters do not repeat this split.
	 */
	public Poker(int number) {
		super();
		this.number = number;
		hua=number/13;
		tally=number%13;
	}

	public int getHua() {
		return hua;
	}

	public int getNumber() {
		return number;
	}

	public int getTally() {
		return tally;
	}

	public void setHua(int hua) {
		this.hua = hua;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setTally(int tally) {
		this.tally = tally;
	}
	
}
