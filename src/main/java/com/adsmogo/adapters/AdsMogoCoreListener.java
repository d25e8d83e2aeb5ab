/*
 * Lets an adapter report a loaded view with its network type and optional size, or report a
 * failure.
 */
package com.adsmogo.adapters;

import android.view.ViewGroup;

/**
 * 适配器向核心报告结果
 */
public interface AdsMogoCoreListener {
	void requestAdSuccess(ViewGroup view, int netType);

	void requestAdSuccess(ViewGroup view, int netType, int width, int height);

	void requestAdFail(ViewGroup view);
}
