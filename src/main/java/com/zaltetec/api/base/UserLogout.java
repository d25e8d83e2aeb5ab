/*
 * Shows an exit confirmation dialog on the UI thread, then fills its body with a recommendation
 * fetched in the background. exitApplication posts to the UI thread, so callers may be on any
 * thread. show builds the dialog with the caller's listeners on its buttons. It then starts a
 * thread that loads the recommendation JSON and its icon, and posts back to update the dialog if
 * it is still open. The view, the text field and the dialog are shared by both threads' closures,
 * and every view change happens on the UI thread.
 */
package com.zaltetec.api.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltetec.base.api.R;

import org.json.JSONObject;

/**
 * 退出对话框，附带一条推荐
 */
public final class UserLogout {
	public static void exitApplication(final Activity activity,
			final Listener.ExitLeftListener left, final Listener.ExitMiddleListener middle,
			final Listener.ExitRightListener right) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				show(activity, left, middle, right);
			}
		});
	}

	private static void show(final Activity activity, final Listener.ExitLeftListener left,
			final Listener.ExitMiddleListener middle, final Listener.ExitRightListener right) {
		final View view = activity.getLayoutInflater().inflate(R.layout.zaltetec_base_exit_view,
				null);
		final TextView text = (TextView) view.findViewById(R.id.exit_text);
		text.setText("确定要退出游戏吗？");
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("退出游戏")
				.setView(view)
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (left != null) {
							left.onClick(dialog);
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (right != null) {
							right.onClick(dialog);
						}
					}
				});
		// The third button exists only when a middle listener is given. The other two always
		// appear, and a null left or right listener leaves its button with no action of its own.
		if (middle != null) {
			builder.setNeutralButton("更多", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					middle.onClick(dialog);
				}
			});
		}
		final AlertDialog dialog = builder.show();
		final int appId = WorkBase.getAppId(activity);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final JSONObject json = WorkBase.getJson("recommend?appid=" + appId);
					// A missing icon key throws here, so the default text stays and nothing
					// becomes clickable.
					byte[] icon = WorkBase.get(json.getString("icon"));
					final Bitmap bitmap = BitmapFactory.decodeByteArray(icon, 0, icon.length);
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The fetch may finish after the player has closed the dialog; then
							// the view is left untouched.
							if (!dialog.isShowing()) {
								return;
							}
							text.setText(json.optString("name") + "\n" + json.optString("text"));
							if (bitmap != null) {
								((ImageView) view.findViewById(R.id.exit_img))
										.setImageBitmap(bitmap);
							}
							view.findViewById(R.id.exit_layout).setOnClickListener(
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											try {
												activity.startActivity(new Intent(
														Intent.ACTION_VIEW, Uri.parse(json
																.optString("url"))));
											} catch (ActivityNotFoundException e) {
												Log.w("UserLogout", "no viewer: " + e);
											}
										}
									});
						}
					});
				} catch (Exception e) {
					Log.w("UserLogout", "no recommendation: " + e);
				}
			}
		}, "UserLogout").start();
	}
}
