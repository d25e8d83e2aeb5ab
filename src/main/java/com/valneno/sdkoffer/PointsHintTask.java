/*
 * Runnable showing a long toast on the activity's application context saying that three minutes of
 * use earn points.
 */
package com.valneno.sdkoffer;

import android.widget.Toast;

final class PointsHintTask implements Runnable {
	private QMOfsActivity activity;

	PointsHintTask(QMOfsActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		Toast.makeText(this.activity.getApplicationContext(),
				"使用三分钟即可获得积分", 1).show();
	}
}
