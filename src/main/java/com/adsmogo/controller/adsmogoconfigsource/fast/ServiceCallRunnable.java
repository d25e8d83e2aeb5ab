/*
 * Scheduled by RomConfigSourceFast after ROM data loads. When run, it asks the parent's online
 * config source to refresh, and does nothing if that source is null.
 */
package com.adsmogo.controller.adsmogoconfigsource.fast;

import com.adsmogo.util.L;

/**
 * 调用接口任务 异步调用
 * 
 */
final class ServiceCallRunnable implements Runnable {
	private RomConfigSourceFast parent;

	public ServiceCallRunnable(RomConfigSourceFast source, String timestamp,
			RomConfigSourceFast parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		L.i("AdsMOGO SDK", "Runnable call service");
		if (null != parent.onlineConfigSource) {
			parent.onlineConfigSource.refreshConfig();
		}
	}

}
