/*
 * Runs one ad request on a worker thread: it builds the URL from the request, adds a body only for
 * POST, fetches the response as a string through the shared HTTP client and parses it into an
 * AdResponse. The listener gets onReturnSuccess or onReturnFailed on that worker thread, and a
 * null listener is skipped.
 */
package com.jalvatia;

import android.text.TextUtils;

import com.jalvatia.config.AdResponse;
import com.jalvatia.device.Logger;
import com.jalvatia.exception.PBException;
import com.jalvatia.http.JalvaTiaHttp;
import com.jalvatia.listener.ParsedResponseListener;
import com.jalvatia.request.AdRequestBase;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;

final class ParsedRequestTask implements Runnable {
	private final ParsedResponseListener listener;
	private final AdRequestBase request;
	private final String method;

	private JalvaTia jalvaTia;

	ParsedRequestTask(JalvaTia jalvaTia, AdRequestBase request, String method,
			ParsedResponseListener listener) {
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
			if (!TextUtils.isEmpty(str)) {
				Logger.i("Jalvatia", "[[response]]:" + str);
				AdResponse response = new AdResponse();
				response.parse(str);
				if (listener != null) {
					// Success means an OK result with error 0, or else a positive other-SDK count
					// even when the ad itself failed; any other reply turns its error code into
					// the PBException.
					if (response.isResultOK() && response.getError() == 0) {
						listener.onReturnSuccess(response);
					} else if (response.getOtherSDKs() > 0) {
						listener.onReturnSuccess(response);
					} else {
						listener.onReturnFailed(new PBException(response
								.getError()));
					}
				}
			} else {
				// An empty or null body maps to error -500.
				Logger.i("Jalvatia", "[[response]]: null");
				if (listener != null) {
					listener.onReturnFailed(new PBException(-500));
				}
			}
		} catch (PBException e) {
			e.printStackTrace();
			if (listener != null) {
				listener.onReturnFailed(e);
			}
		}

	}
}
