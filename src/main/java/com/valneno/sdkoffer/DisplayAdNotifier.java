/*
 * Callback that receives either the loaded banner view or an error message.
 */
package com.valneno.sdkoffer;

import android.view.View;

/**
 * 横幅广告结果回调
 */
public interface DisplayAdNotifier {
	void getDisplayAdResponse(View adView);

	void getDisplayAdResponseFailed(String error);
}
