/*
 * Click handler that dismisses the shared AdUtil dialog, then passes the activity to AdUtil's pay
 * listener if one is set.
 */
package com.zaltetec.api.base;

import android.app.Activity;
import android.view.View;

/**
 * 包月支付:关闭提示，交给支付监听
 */
final class AlipayClickListener implements View.OnClickListener {
	private final Activity activity;

	AlipayClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AdUtil.mDialog.dismiss();
		if (AdUtil.payListener != null) {
			AdUtil.payListener.onPay(activity);
		}
	}
}
