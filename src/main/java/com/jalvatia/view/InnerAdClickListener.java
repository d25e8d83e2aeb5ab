/*
 * On an image click, opens a fixed market details page in a new task, ignoring the case where no
 * app can handle it. It then destroys the inner ad view and asks the JalvaTia singleton to close
 * it. view.context must be an Activity.
 */
package com.jalvatia.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jalvatia.JalvaTia;

/** 点击图片：打开市场的应用页，然后关闭 */
final class InnerAdClickListener implements View.OnClickListener {
	private InnerAdView view;

	InnerAdClickListener(InnerAdView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.anzhuoshangdian.market"));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			view.context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
		// Runs whether or not the page opened.
		view.destroy();
		JalvaTia.getInstance().closeInnerAd((Activity) view.context, view);
	}
}
