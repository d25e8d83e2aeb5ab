/*
 * Reports that a banner was shown, sending its on-screen position and visibility with the ad and
 * track ids. The "qumibpre" preferences keep, under "qumibpreid", the id of the last ad whose
 * display report succeeded. That id is sent as last_ad_id on the next report, and only a JSON
 * reply with state "success" replaces it.
 */
package com.valneno.sdkoffer;

import org.json.JSONException;
import org.json.JSONObject;

final class DisplayStatTask implements Runnable {
	private final String adId;
	private final String trackId;
	private QumiDisplayAd displayAd;

	DisplayStatTask(QumiDisplayAd displayAd, String adId, String trackId) {
		this.displayAd = displayAd;
		this.adId = adId;
		this.trackId = trackId;
	}

	public final void run() {
		// The array is filled with x then y; for example, a banner at 0,1200 is sent as
		// posi=0x1200.
		int[] location = new int[2];
		this.displayAd.adView.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];

		// vis carries the raw View visibility constant.
		int visibility = this.displayAd.adView.getVisibility();
		PreferenceHelper bannerPref = new PreferenceHelper(
				this.displayAd.context, "qumibpre");
		String urlParams = bannerPref.getValue("qumibpreid");
		String responseString = null;
		// With no stored id, as on the first report, last_ad_id is left out.
		if (urlParams == null) {
			responseString = HttpConnector.connectToURL(
					"http://apt.adnet.example/api/sdk/stat/displayed?",
					this.displayAd.urlParams + "&ad_id=" + this.adId + "&track_id="
							+ this.trackId + "&posi=" + x + "x" + y + "&vis=" + visibility + "&");
		} else {
			responseString = HttpConnector.connectToURL(
					"http://apt.adnet.example/api/sdk/stat/displayed?",
					this.displayAd.urlParams + "&ad_id=" + this.adId + "&track_id="
							+ this.trackId + "&posi=" + x + "x" + y + "&vis=" + visibility
							+ "&last_ad_id=" + urlParams + "&");
		}
		// A null or empty reply, malformed JSON or a missing state key leaves the stored id
		// unchanged.
		if ((responseString != null) && (responseString.length() != 0))
			try {
				JSONObject json = new JSONObject(responseString);
				String state = json.getString("state");
				if (state.equalsIgnoreCase("success")) {
					new PreferenceHelper(this.displayAd.context, "qumibpre").putValue("qumibpreid", this.adId);
				}
			} catch (JSONException localJSONException) {
			}
	}
}
