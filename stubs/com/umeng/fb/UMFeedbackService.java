// Stand-in for the Umeng feedback SDK (com.umeng.fb): a plain feedback dialog; nothing is sent and
// there is no reply service.
package com.umeng.fb;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

public class UMFeedbackService {
	private static boolean goBackButtonVisible;

	public static void enableNewReplyNotification(Context context, NotificationType type) {
	}

	public static void setGoBackButtonVisible() {
		goBackButtonVisible = true;
	}

	public static void openUmengFeedbackSDK(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("意见反馈")
				.setView(new EditText(context));
		if (goBackButtonVisible) {
			builder.setNegativeButton("返回", null);
		}
		builder.show();
	}
}
