/*
 * Runs one update check at a time. A background thread queries the update endpoint with the
 * installed versionCode, then offers a dialog on the UI thread; accepting starts a DownloadFile
 * whose progress drives a progress dialog and whose success opens the package installer. check,
 * download and dialog are shared static state guarded by the Update class lock. closeUpdateService
 * clears them, which makes a running check discard its result and asks a download to stop.
 */
package com.zaltetec.api.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltetec.base.api.R;

import java.io.File;

import org.json.JSONObject;

/**
 * 版本更新:后台检查，有新版本时提示，确认后下载并打开安装
 */
public final class Update {
	private static Thread check;
	private static DownloadFile download;
	private static AlertDialog dialog;

	public static synchronized void openUpdateService(Context context) {
		// A running check or download blocks a new one, so repeated calls are ignored.
		if (check != null || download != null) {
			return;
		}
		final Context ctx = context;
		check = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					int versionCode = ctx.getPackageManager().getPackageInfo(
							ctx.getPackageName(), 0).versionCode;
					final JSONObject json = WorkBase.getJson("update?appid="
							+ WorkBase.getAppId(ctx) + "&ver=" + versionCode);
					synchronized (Update.class) {
						// closeUpdateService or a newer check has replaced check, so this result
						// is stale and is dropped.
						if (check != Thread.currentThread()) {
							return;
						}
						check = null;
						// Dialogs need a live Activity, so a non-Activity context or a finishing
						// activity ends the check silently.
						if (json.optInt("update") != 1 || !(ctx instanceof Activity)
								|| ((Activity) ctx).isFinishing()) {
							return;
						}
					}
					final Activity activity = (Activity) ctx;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							offer(activity, json);
						}
					});
				} catch (Exception e) {
					Log.w("Update", "no update: " + e);
					// Clears check only if it still belongs to this thread, so a newer check is
					// not disturbed.
					synchronized (Update.class) {
						if (check == Thread.currentThread()) {
							check = null;
						}
					}
				}
			}
		}, "Update");
		check.start();
	}

	public static synchronized void closeUpdateService(Context context) {
		check = null;
		if (download != null) {
			// Asks the running DownloadFile to quit, then drops the reference at once so a new
			// check can start.
			download.setQuitDownload(true);
			download = null;
		}
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	private static void offer(final Activity activity, final JSONObject json) {
		synchronized (Update.class) {
			// Stored so closeUpdateService can dismiss it; the negative button just closes it.
			dialog = new AlertDialog.Builder(activity)
					.setTitle("发现新版本 " + json.optString("versionName"))
					.setMessage(json.optString("desc"))
					.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface d, int which) {
							startDownload(activity, json);
						}
					}).setNegativeButton("以后再说", null).show();
		}
	}

	private static synchronized void startDownload(final Activity activity, JSONObject json) {
		View view = activity.getLayoutInflater().inflate(R.layout.zaltetec_base_download, null);
		final ProgressBar bar = (ProgressBar) view.findViewById(R.id.download_progress);
		final TextView percent = (TextView) view.findViewById(R.id.download_percent);
		// Not cancelable, so only the cancel button, which calls closeUpdateService, ends it
		// early.
		dialog = new AlertDialog.Builder(activity).setTitle("正在下载").setView(view)
				.setCancelable(false)
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						closeUpdateService(activity);
					}
				}).show();
		// Example: versionCode 42 is saved as update_42.apk.
		download = new DownloadFile(activity, json.optString("url"), "update_"
				+ json.optInt("versionCode") + ".apk", new Listener.DownloadListener() {
			@Override
			public void onDownloadStart(int totalSize) {
			}

			@Override
			public void onDownloadProgress(final int totalSize, final int downloaded,
					final String progress) {
				// Progress arrives on the download thread, so the views are updated on the UI
				// thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (totalSize > 0) {
							// Example: 512000 of 2048000 bytes gives 25. The long multiply avoids
							// int overflow for files over about 21 MB.
							bar.setProgress((int) (downloaded * 100L / totalSize));
						}
						percent.setText(progress);
					}
				});
			}

			@Override
			public void onDownloadOk(final String filePath) {
				finished(activity, new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(new File(filePath)),
								"application/vnd.android.package-archive");
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(intent);
					}
				});
			}

			@Override
			public void onDownloadBreak() {
				finished(activity, null);
			}

			@Override
			public void onDownloadError() {
				finished(activity, new Runnable() {
					@Override
					public void run() {
						Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	/** 下载结束:在UI线程关闭对话框、清理状态，再做后续的事 */
	private static void finished(Activity activity, final Runnable then) {
		// download is cleared before the follow-up runs, so openUpdateService can start a new
		// check once the install or toast happens.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				synchronized (Update.class) {
					download = null;
					if (dialog != null) {
						dialog.dismiss();
						dialog = null;
					}
				}
				if (then != null) {
					then.run();
				}
			}
		});
	}
}
