/*
 * Callback interfaces that the base library's components invoke, each holding one event type or
 * one exit dialog button.
 */
package com.zaltetec.api.base;

import android.app.Activity;
import android.content.DialogInterface;

import com.zaltetec.api.base.data.ConfigData;

/**
 * 回调接口
 */
public interface Listener {
	public interface OfferListener {
		void getPoint(float points);
	}

	public interface PayListener {
		void onPay(Activity activity);
	}

	public interface MessageListener {
		void onMessage(String title, String content, String url);
	}

	/**
	 * DownloadTask calls onDownloadError on a background thread, so implementations must switch
	 * threads before touching views.
	 */
	public interface DownloadListener {
		void onDownloadStart(int totalSize);

		/**
		 * totalSize may not be positive; Update computes a percentage only when it is.
		 */
		void onDownloadProgress(int totalSize, int downloaded, String progress);

		void onDownloadOk(String filePath);

		void onDownloadBreak();

		void onDownloadError();
	}

	public interface AdConfigListener {
		void onGetConfig(ConfigData configData);
	}

	public interface ExitLeftListener {
		void onClick(DialogInterface dialog);
	}

	public interface ExitMiddleListener {
		void onClick(DialogInterface dialog);
	}

	public interface ExitRightListener {
		void onClick(DialogInterface dialog);
	}
}
