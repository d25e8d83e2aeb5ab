/*
 * Holds the app id, ad type and country code that identify one layout's config, along with that
 * layout's own config list. configDataCache is static and shared by every instance.
 */
package com.adsmogo.controller.adsmogoconfigsource;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告组合配置中心
 */
public class AdsMogoConfigCenter {
	/**
	 * A static ConcurrentHashMap, so its entries outlive any single layout and can be written from
	 * background threads.
	 */
	public static final Map<String, AdsMogoConfigData> configDataCache = new ConcurrentHashMap<String, AdsMogoConfigData>();

	public final AdsMogoConfigDataList adsMogoConfigDataList = new AdsMogoConfigDataList();

	private final String appid;
	private final int adType;
	private final String countryCode;

	public AdsMogoConfigCenter(String appid, int adType, String countryCode) {
		this.appid = appid;
		this.adType = adType;
		this.countryCode = countryCode;
	}

	public String getAppid() {
		return appid;
	}

	public int getAdType() {
		return adType;
	}

	public String getCountryCode() {
		return countryCode;
	}
}
