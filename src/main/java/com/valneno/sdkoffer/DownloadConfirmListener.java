/*
 * Confirm-button callback for an offer download dialog: on click it shows a progress dialog and
 * starts a ConfirmedDownloadThread with this listener, the URL and the file name. The static
 * openInstaller uses the listener's activity and fileName, and only finds files saved at
 * qumi/fileName.apk on external storage.
 */
package com.valneno.sdkoffer;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;

import java.io.File;

final class DownloadConfirmListener implements DialogInterface.OnClickListener {
	private final String url;
	final String fileName;
	/**
	 * A new dialog is created on each click and kept in this field, where the download thread can
	 * reach it through the listener.
	 */
	ProgressDialog progressDialog;
	QMOfsActivity activity;

	DownloadConfirmListener(QMOfsActivity activity, String url, String fileName) {
		this.activity = activity;
		this.url = url;
		this.fileName = fileName;
	}

	// Opens the package installer for the downloaded APK.
	static void openInstaller(DownloadConfirmListener listener) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "/qumi/" + listener.fileName + ".apk")),
				"application/vnd.android.package-archive");
		listener.activity.startActivity(intent);
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.progressDialog = new ProgressDialog(this.activity);
		this.progressDialog.setTitle("正在下载");
		this.progressDialog.setMessage("请稍候...");
		this.progressDialog.setProgressStyle(0);
		// With a null Message, the button only dismisses the dialog; the download thread keeps
		// running.
		this.progressDialog.setButton("点击隐藏下载窗口",
				(Message) null);
		this.progressDialog.show();

		new ConfirmedDownloadThread(this, this.url, this.fileName).start();
	}
}
