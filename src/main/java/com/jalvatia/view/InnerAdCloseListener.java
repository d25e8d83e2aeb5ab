/*
 * Destroys the inner ad view, then asks the JalvaTia singleton to remove it. view.context must be
 * an Activity, or the cast throws.
 */
package com.jalvatia.view;

import android.app.Activity;
import android.view.View;

import com.jalvatia.JalvaTia;

/** 关闭按钮：销毁并移出窗口 */
final class InnerAdCloseListener implements View.OnClickListener {
	private InnerAdView view;

	InnerAdCloseListener(InnerAdView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.destroy();
		JalvaTia.getInstance().closeInnerAd((Activity) view.context, view);
	}
}
