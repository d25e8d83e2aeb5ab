/*
 * Reports an app activation for an advertised app to the activation stat endpoint on a background
 * thread, then acts on the server's JSON reply. On a success reply it stores the incremented
 * activation count under the ad id. When the reply also says points were returned, it pushes the
 * new balance into the wall's web view through the activity's web handler and to the activity's
 * notifier. Whatever the outcome, it finally cancels the activity's check timer.
 */
package com.valneno.sdkoffer;

import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

final class ActivationStatReporter implements Runnable {
	private QMOfsActivity.PackageInstallReceiver.PackageActivationTask adData;
	private final int activeCount;

	ActivationStatReporter(QMOfsActivity.PackageInstallReceiver.PackageActivationTask adData, int activeCount) {
		this.adData = adData;
		this.activeCount = activeCount;
	}

	public final void run() {

		String statUrl = "http://exp.offersdk.example/api/sdk/wallboard/stat/actived?";

		// Starts from the shared device and app query string; that string is suffixed with "&",
		// and each appended pair also ends in "&".
		String urlParams = Qocc.getURLParams() + "&";
		urlParams += "ad_id=" + adData.adId + "&";
		urlParams += "ad_subject=" + adData.appName + "&";
		urlParams += "actived_count=" + this.activeCount + "&";
		urlParams += "track_id=" + adData.trackId + "&";
		OfferUrlConnector connector = new OfferUrlConnector();
		String result = connector.connectToURL(statUrl, urlParams);

		// A null result means the request failed or returned nothing, so nothing is stored and
		// only the timer is cancelled below.
		if (result == null) {
			Log.i("offersdk发送激活通知", "通知失败或无返回");
		} else {

			try {
				JSONObject jObject = new JSONObject(result);
				String state = jObject.getString("state");
				// "data" is read as a string and parsed again; any missing key here or below
				// throws into the catch and skips every update.
				JSONObject data = new JSONObject(jObject.getString("data"));

				// Both point fields are read before state is checked, so an "error" reply without
				// them also ends in the catch.
				String returnpoint = data.getString("return_point");
				int balancepoint = data.getInt("balance_point");

				if (state.equalsIgnoreCase("success")) {
					PreferenceHelper promo = new PreferenceHelper(adData.receiver.activity,
							"qumiactan");
					// Stores activeCount + 1 under "<adId>actcount". For example, a reporter built
					// with count 2 writes 3. Only a success reply advances it.
					promo.putInt(adData.adId + "actcount", activeCount + 1);

					if (returnpoint.equalsIgnoreCase("true")) {

						if (adData.receiver.activity.notifier != null) {
							// The JavaScript balance update is sent only while the wall's static
							// web view exists. The handler receives what 0 with a javascript: URL
							// string.
							if (QMOfsActivity.webView != null) {
								Message msg = new Message();
								msg.what = 0;
								msg.obj = "javascript:updatePoint(" + balancepoint
										+")";
										
								adData.receiver.activity.webHandler
										.sendMessage(msg);
							}

							adData.receiver.activity.notifier
									.getUpdatePoints(balancepoint);

						} else {
							Log.i("Notify", "e请联系技术客服+");
						}
					} else {
						Log.i("激活积分奖励c", "无需奖励c ");
					}
				} else if (state.equalsIgnoreCase("error")) {
					Log.i("offersdk激活通知", "激活通知 失败 ");
				}

			} catch (JSONException e) {

			}
		}
		// Reached on every path, including failures, so the check timer stops once one report has
		// been attempted.
		if (adData.receiver.activity.checkTimer != null) {
			adData.receiver.activity.checkTimer.cancel();
		}
	}
}
