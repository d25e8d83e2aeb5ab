/*
 * Background thread that streams an APK from a URL into a qumi folder on external storage. It then
 * hides the listener's progress dialog on the UI thread and asks DownloadConfirmListener to open
 * the installer. On an IOException it only hides the dialog, so the installer is never opened for
 * a failed download.
 */
package com.valneno.sdkoffer;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本到qumi目录，完成后打开安装
 */
final class ConfirmedDownloadThread extends Thread {
	private DownloadConfirmListener listener;
	private String url;
	private String fileName;

	ConfirmedDownloadThread(DownloadConfirmListener listener, String url, String fileName) {
		this.listener = listener;
		this.url = url;
		this.fileName = fileName;
	}

	private void dismiss() {
		listener.activity.runOnUiThread(new Runnable() {
			public void run() {
				listener.progressDialog.dismiss();
			}
		});
	}

	public final void run() {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			File file = new File(Environment.getExternalStorageDirectory(), "qumi/" + fileName + ".apk");
			// Creates the qumi folder first, because the FileOutputStream cannot create the file
			// inside a missing directory.
			file.getParentFile().mkdirs();
			InputStream in = connection.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			out.close();
			in.close();
		} catch (IOException e) {
			dismiss();
			return;
		}
		dismiss();
		DownloadConfirmListener.openInstaller(listener);
	}
}
