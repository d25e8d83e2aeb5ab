/*
 * Click handler that only dismisses the shared AdUtil dialog.
 */
package com.zaltetec.api.base;

import android.view.View;

/**
 * 以后再说:关闭提示
 */
final class LaterClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		AdUtil.mDialog.dismiss();
	}
}
