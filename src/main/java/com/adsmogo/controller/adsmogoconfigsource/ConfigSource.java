/*
 * Base for config sources tied to a layout's config interface. Subclasses implement
 * refreshConfig(), and onlineConfigSource is a public link to another source.
 */
package com.adsmogo.controller.adsmogoconfigsource;

import com.adsmogo.interstitial.AdsMogoConfigInterface;

/**
 * 配置源
 */
public abstract class ConfigSource {
	protected AdsMogoConfigInterface adsMogoConfigInterface;
	public ConfigSource onlineConfigSource;

	public ConfigSource(AdsMogoConfigInterface adsMogoConfigInterface) {
		this.adsMogoConfigInterface = adsMogoConfigInterface;
	}

	public abstract void refreshConfig();
}
