/*
 * Runs one request on a worker thread and hands the raw response string, unparsed, to a
 * StringResponseListener. The URL and optional POST body come from the request object, and the
 * HTTP client is obtained with the activity stored by JalvaTia.init.
 */
package com.jalvatia;

import android.text.TextUtils;

import com.jalvatia.device.Logger;
import com.jalvatia.exception.PBException;
import com.jalvatia.http.JalvaTiaHttp;
import com.jalvatia.listener.StringResponseListener;
import com.jalvatia.request.AdRequestBase;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;

final class StringRequestTask implements Runnable {
	private final StringResponseListener listener;
	private final AdRequestBase request;
	private final String method;

	private JalvaTia jalvaTia;

	StringRequestTask(JalvaTia jalvaTia, AdRequestBase request, String method,
			StringResponseListener listener) {
		this.jalvaTia = jalvaTia;
		this.request = request;
		this.method = method;
		this.listener = listener;
	}

	@Override
	public final void run() {
		String url = request.getUrl() + request.getGetMethodUrl();
		HttpEntity urlEntity = null;
		if ("POST".equals(method)) {
			try {
				urlEntity = request.getEntity();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		try {
			String str = JalvaTiaHttp.getInstance(jalvaTia.activity).getResource(
					String.class, url, method, urlEntity);
			// An empty or null body produces error -500 through onReturnError, while HTTP failures
			// raised as PBException are passed on unchanged.
			if (!TextUtils.isEmpty(str)) {
				Logger.i("Jalvatia", "[[response]]:" + str);
				if (listener != null) {
					listener.onReturn(str);
				}
			} else {
				Logger.i("Jalvatia", "[[response]]: null");
				if (listener != null) {
					listener.onReturnError(new PBException(-500));
				}
			}
		} catch (PBException e) {
			e.printStackTrace();
			if (listener != null) {
				listener.onReturnError(e);
			}
		}

	}
}
