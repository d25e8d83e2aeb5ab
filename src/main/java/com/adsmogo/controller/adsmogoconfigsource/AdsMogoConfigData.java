/*
 * Pairs a config's extra info with its ration list. The list is stored as given, not copied, and
 * its order is the order in which rations are tried.
 */
package com.adsmogo.controller.adsmogoconfigsource;

import com.adsmogo.model.obj.Extra;
import com.adsmogo.model.obj.Ration;

import java.util.List;

/**
 * 一份配置:附加信息与按顺序轮换的配比
 */
public class AdsMogoConfigData {
	private final Extra extra;
	private final List<Ration> rations;

	public AdsMogoConfigData(Extra extra, List<Ration> rations) {
		this.extra = extra;
		this.rations = rations;
	}

	public Extra getExtra() {
		return extra;
	}

	public List<Ration> getRationList() {
		return rations;
	}
}
