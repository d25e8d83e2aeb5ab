/*
 * Loads ad configuration from the local ROM store via RomConfigReader, keyed by the config
 * center's app id, ad type and country code. If nothing is read, it clears useRomConfig and hands
 * straight off to onlineConfigSource. Otherwise it sets useRomConfig, adds the data to the
 * center's list and to the static cache, and schedules a ServiceCallRunnable. That runnable still
 * triggers an online refresh asynchronously. refreshConfig logs and returns early whenever the
 * config interface, center, data list, activity reference or activity is missing.
 */
package com.adsmogo.controller.adsmogoconfigsource.fast;

import android.app.Activity;

import com.adsmogo.adapters.RomConfigReader;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigData;
import com.adsmogo.controller.adsmogoconfigsource.ConfigSource;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.util.AdsMogoUtil;
import com.adsmogo.util.L;
import com.adsmogo.util.Scheduler;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * rom源 load data from the rom.
 * 
 */
public final class RomConfigSourceFast extends ConfigSource {

	/**
	 * 刷新广告源数据定时器
	 */
	Timer refreshTimer;

	/** 刷新广告源数据定时任务 */
	private TimerTask refreshTask = null;

	public RomConfigSourceFast(AdsMogoConfigInterface adsMogoConfigInterface) {
		super(adsMogoConfigInterface);
	}

	@Override
	public final void refreshConfig() {

		if (null == adsMogoConfigInterface) {
			L.i("AdsMOGO SDK",
					"AdsMogoConfigRomSourceFast refreshConfig adsMogoConfigInterface is null");
			return;
		}

		// 广告组合配置中心
		AdsMogoConfigCenter adsMogoConfigCenter = adsMogoConfigInterface.getAdsMogoConfigCenter();
		if (null == adsMogoConfigCenter) {
			L.e("AdsMOGO SDK", "configCenter is null");
			return;
		}
		if (null == adsMogoConfigCenter.adsMogoConfigDataList) {
			L.i("AdsMOGO SDK",
					"AdsMogoConfigRomSourceFast refreshConfig adsMogoConfigDataList is null");
			return;
		}

		// 上下文
		WeakReference<Activity> weakReference = adsMogoConfigInterface
				.getActivityReference();
		if (null == weakReference) {
			L.e("AdsMOGO SDK", "weakReference is null");
			return;
		}

		Activity activity = weakReference.get();

		if (activity == null) {
			L.i("AdsMOGO SDK", "AdsMogoConfigRomSourceFast refreshConfig adsMogoLayout is null");
			return;
		}

		String key = adsMogoConfigCenter.getAppid();
		int adType = adsMogoConfigCenter.getAdType();
		String countryCode = adsMogoConfigCenter.getCountryCode();

		// The ad type is passed as a string, so type 32 becomes "32".
		AdsMogoConfigData adsMogoConfigData = RomConfigReader
				.read(activity, key, adType + "", countryCode);
		if (null == adsMogoConfigData) {
			L.i("AdsMOGO SDK", "rom is null");
			AdsMogoUtil.useRomConfig = false;
			// With no online source there is no fallback, and nothing is loaded for this call.
			if (null != onlineConfigSource) {
				onlineConfigSource.refreshConfig();
			}
			return;
		} else {
			AdsMogoUtil.useRomConfig = true;// 为真时，取rom的ad_config
			// Only type 32 starts refreshTimer, scheduling CancelTimerTask after 1000 ms; it turns
			// off refreshEnabled and cancels refreshTimer, after which schedule on that timer throws
			// IllegalStateException.
			if (adsMogoConfigCenter.getAdType() == 32) {
				// 优选模式
				refreshTask = new CancelTimerTask(this);
				refreshTimer = new Timer();
				refreshTimer.schedule(refreshTask, 1000);
			}
			L.i("AdsMOGO SDK", "rom not is null");
			// 数据加到缓存中
			adsMogoConfigCenter.adsMogoConfigDataList
					.addConfigData(adsMogoConfigData);

			// The cache key is plain concatenation, so app id "abc", type 2 and country "CN" give
			// "abc2CN".
			AdsMogoConfigCenter.configDataCache.put(key + adType + countryCode,
					adsMogoConfigData);
			// 放入调度器中，异步调用接口
			Scheduler scheduler = adsMogoConfigInterface.getScheduler();
			// Without a scheduler the online refresh is skipped, and only the ROM data is used.
			if (null != scheduler) {
				ServiceCallRunnable serviceCallRunnable = new ServiceCallRunnable(
						this, adsMogoConfigData.getExtra().timestamp, this);
				// A delay of 0 seconds lets the scheduler run it as soon as possible, off the
				// calling thread.
				scheduler.schedule(serviceCallRunnable, 0,
						TimeUnit.SECONDS);
			}

		}
	}
}
