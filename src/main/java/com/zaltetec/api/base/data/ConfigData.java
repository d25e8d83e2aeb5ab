/*
 * A plain holder for one set of server-sent switches and extension values. Every setter stores its
 * argument unchecked, and every field reads 0 until it is set.
 */
package com.zaltetec.api.base.data;

/**
 * 服务器下发的广告与积分开关。extension1 免费次数，extension2 每次积分，extension3 首次赠送次数，
 * extension4 推荐开关，extension5 积分墙平台，extension6 横幅位置；extension1/2 为负时用调用方的值
 */
public class ConfigData {
	/**
	 * The value that marks a switch as on; a switch that was never set holds 0 and so does not
	 * equal it.
	 */
	public static final int CONFIG_SWITCH_ON = 1;

	private int bannerSwitch;
	private int qianSwitch;
	private int castSwitch;
	private int adReportSwitch;
	/**
	 * If never set, extension1 and extension2 read 0 rather than a negative number, so the
	 * fallback to the caller's value described above does not apply to them.
	 */
	private int extension1;
	private int extension2;
	private int extension3;
	private int extension4;
	private int extension5;
	private int extension6;

	public int getBannerSwitch() {
		return bannerSwitch;
	}

	public void setBannerSwitch(int bannerSwitch) {
		this.bannerSwitch = bannerSwitch;
	}

	public int getQianSwitch() {
		return qianSwitch;
	}

	public void setQianSwitch(int qianSwitch) {
		this.qianSwitch = qianSwitch;
	}

	public int getCastSwitch() {
		return castSwitch;
	}

	public void setCastSwitch(int castSwitch) {
		this.castSwitch = castSwitch;
	}

	public void setAdReportSwitch(int adReportSwitch) {
		this.adReportSwitch = adReportSwitch;
	}

	public int getExtension1() {
		return extension1;
	}

	public void setExtension1(int extension1) {
		this.extension1 = extension1;
	}

	public int getExtension2() {
		return extension2;
	}

	public void setExtension2(int extension2) {
		this.extension2 = extension2;
	}

	public int getExtension3() {
		return extension3;
	}

	public void setExtension3(int extension3) {
		this.extension3 = extension3;
	}

	public int getExtension4() {
		return extension4;
	}

	public void setExtension4(int extension4) {
		this.extension4 = extension4;
	}

	public void setExtension5(int extension5) {
		this.extension5 = extension5;
	}

	public int getExtension6() {
		return extension6;
	}

	public void setExtension6(int extension6) {
		this.extension6 = extension6;
	}
}
