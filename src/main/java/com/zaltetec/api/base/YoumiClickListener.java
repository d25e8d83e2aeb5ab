/*
 * Dismisses the shared AdUtil.mDialog first, then opens the offer wall for the activity held since
 * construction.
 */
package com.zaltetec.api.base;

import android.app.Activity;
import android.view.View;

/**
 * 免费赚取积分:关闭提示，打开积分墙
 */
final class YoumiClickListener implements View.OnClickListener {
	private final Activity activity;

	YoumiClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AdUtil.mDialog.dismiss();
		AdUtil.showOffers(activity);
	}
}
