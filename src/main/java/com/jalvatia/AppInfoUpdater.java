/*
 * Turns the raw app-info response into a new AppInfo on the shared JalvaTia instance, then tells
 * the optional UpdateListener.
 */
package com.jalvatia;

import com.jalvatia.device.Logger;
import com.jalvatia.exception.PBException;
import com.jalvatia.listener.StringResponseListener;
import com.jalvatia.listener.UpdateListener;

final class AppInfoUpdater implements StringResponseListener {

	private final UpdateListener listener;

	private JalvaTia jalvaTia;

	AppInfoUpdater(JalvaTia jalvaTia, UpdateListener listener) {
		this.jalvaTia = jalvaTia;
		this.listener = listener;
	}

	@Override
	public final void onReturn(String response) {
		Logger.d("Jalvatia", response);
		jalvaTia.appInfo = new AppInfo(response);
		if (listener != null) {
			listener.onUpdated();
		}
	}

	@Override
	public final void onReturnError(PBException error) {
		Logger.d("Jalvatia",
				"requestInfo error:" + error.getErrorCode());
	}

}
