/*
 * Handles an update dialog button by recording the current time in milliseconds under the given
 * version key in the "qumiVerCheck" preferences, whichever button index is passed.
 */
package com.valneno.sdkoffer;

import android.content.DialogInterface;

final class VersionSkipListener implements DialogInterface.OnClickListener {

	private QMOfsActivity activity;
	private final String versionKey;

	VersionSkipListener(QMOfsActivity activity, String versionKey) {
		this.activity = activity;
		this.versionKey = versionKey;
	}

	public final void onClick(DialogInterface dialog, int which) {

		PreferenceHelper promo = new PreferenceHelper(activity, "qumiVerCheck");
		promo.putLong(versionKey + "",System.currentTimeMillis());
	}
}
