package com.valneno.sdkoffer;

import android.os.Looper;
import android.util.Log;

final class ConnectUpdateTask implements Runnable {
	private QmOs qmOs;

	ConnectUpdateTask(QmOs qmOs) {
		this.qmOs = qmOs;
	}

	public final void run() {
		String urlParams = Qocc.getURLParams();
		String responseString = new OUC().connectToURL(
				"http://exp.adnet.example/api/sdk/connect?", urlParams);
		if (responseString != null) {
			Looper.prepare();
			new Da(QmOs.appContext,
					"http://www.adnet.example/files/ads/human/sample-app-V1.5.2.apk",
					123322,
					"luyi\u4e09\u56fd",
					"com.my.packagement.ads", "").start();
		} else
			Log.i("adnet update", "连接adnet更新服务器失败.");
	}
}
