// Stand-in for an outside offer-wall / interstitial service: the balance these stand-ins share.
package com.zaltetec.app.provider;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

/** Balance in preferences provider_points under a provider's simple name, starting at 0. */
final class ProviderPoints {
	private ProviderPoints() {
	}

	static float get(Context context, String name) {
		return context.getSharedPreferences("provider_points", Context.MODE_PRIVATE)
				.getFloat(name, 0f);
	}

	static void set(Context context, String name, float points) {
		context.getSharedPreferences("provider_points", Context.MODE_PRIVATE).edit()
				.putFloat(name, points).commit();
	}

	/** Shows a plain dialog on the activity's UI thread and hands it back through the holder. */
	static void dialog(final Activity activity, final String title, final String message,
			final AlertDialog[] holder) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog shown = new AlertDialog.Builder(activity).setTitle(title)
						.setMessage(message).setPositiveButton("关闭", null).show();
				if (holder != null) {
					holder[0] = shown;
				}
			}
		});
	}
}
