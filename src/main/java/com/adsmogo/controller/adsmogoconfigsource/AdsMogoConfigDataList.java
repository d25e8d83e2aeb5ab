/*
 * Keeps only the most recently added config. Both methods synchronize on this object, so a reader
 * on another thread sees the latest one.
 */
package com.adsmogo.controller.adsmogoconfigsource;

/**
 * 配置数据列表，当前配置为最后加入的一份
 */
public class AdsMogoConfigDataList {
	private AdsMogoConfigData current;

	public synchronized void addConfigData(AdsMogoConfigData data) {
		current = data;
	}

	public synchronized AdsMogoConfigData getCurrentConfigData() {
		return current;
	}
}
