// Stand-in for the Umeng analytics SDK (com.umeng.analytics): no analytics service, so nothing is
// recorded or sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void updateOnlineConfig(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
