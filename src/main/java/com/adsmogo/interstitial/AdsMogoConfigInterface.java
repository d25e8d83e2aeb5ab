/*
 * What a layout exposes to config sources and adapters: its config center, a weak reference to its
 * Activity, and its background scheduler.
 */
package com.adsmogo.interstitial;

import android.app.Activity;

import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.util.Scheduler;

import java.lang.ref.WeakReference;

/**
 * 广告布局向配置源与适配器提供的配置中心、Activity与调度器
 */
public interface AdsMogoConfigInterface {
	AdsMogoConfigCenter getAdsMogoConfigCenter();

	WeakReference<Activity> getActivityReference();

	Scheduler getScheduler();
}
