/*
 * Downloads an offer APK over HTTP on its own thread, records the start and finish in the
 * "qumiAppStats" preferences, then opens the system installer and starts polling for the install.
 * A ProgressTickTask runs once a second and reads the shared progress and running fields to push
 * text through DownloadCompleteHandler. The web page learns of state changes through
 * activity.webHandler with updateState JavaScript calls. Construct the thread, then call start().
 * An IOException stops the ticker and sends message 2, which shows the failure toast.
 */
package com.valneno.sdkoffer;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class ApkDownloadThread extends Thread {
	final QMOfsActivity activity;
	private String url;
	String adId;
	/**
	 * Percentage from 0 to 100, written by the download loop and read by ProgressTickTask;
	 * reaching 100 makes the ticker cancel the timer and send message 1.
	 */
	int progress;
	String fileName;
	private String packageName;
	Timer timer;
	/**
	 * ProgressTickTask flips this on every tick only to alternate the trailing dots in the
	 * progress text; the download loop never reads it.
	 */
	boolean running;
	Handler progressHandler;
	private int installPoints;
	String trackId;

	public ApkDownloadThread(QMOfsActivity activity, String url, int adId,
			String fileName, String packageName, int installPoints, String trackId) {
		this.running = true;
		this.progressHandler = new DownloadCompleteHandler(this);

		this.activity = activity;
		this.timer = new Timer();

		this.url = url;
		// The numeric ad id is kept as a string because it is joined into preference keys and
		// updateState JavaScript calls.
		this.adId = ("" + adId);
		this.progress = 0;
		this.fileName = fileName;
		this.packageName = packageName;
		this.installPoints = installPoints;
		this.trackId = trackId;

		try {
			// Opening and at once closing fileName.apk in the app's private files directory
			// creates it if absent; an IOException is only printed.
			activity.openFileOutput(this.fileName + ".apk", 32769).close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void run() {
		this.activity.mainHandler.post(this.activity.retryRunnable);

		// Ticks start at once and repeat every 1000 ms until progress reaches 100 or an
		// IOException cancels the timer.
		this.timer.schedule(new ProgressTickTask(this), 0L, 1000L);
		PreferenceHelper dwnlPrefs = new PreferenceHelper(this.activity, "qumiAppStats");
		// Status 1 under the file name marks the download as in progress; it is set to 2 after the
		// copy finishes.
		dwnlPrefs.putInt(String.valueOf(this.fileName), 1);
		dwnlPrefs.putLong(this.fileName + "dStart", System.currentTimeMillis());
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet get = new HttpGet(this.url);
		try {
			HttpResponse response = httpClient.execute(get);

			HttpEntity entity = response.getEntity();
			// The length can be -1 when the server sends none; the progress update below is then
			// skipped, so progress stays 0 until it is forced to 100.
			long length = entity.getContentLength();
			InputStream is = entity.getContent();
			try {
				this.activity.openFileOutput(this.fileName + ".apk", 32769).close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			FileOutputStream fileOutputStream = null;
			if (is != null) {
				File file;
				// When external storage is mounted the APK goes to qumi/fileName.apk there;
				// otherwise it goes to the private files directory.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					file = new File(Environment.getExternalStorageDirectory(), "/qumi/"
							+ this.fileName + ".apk");
				} else
					file = new File(this.activity.getFilesDir().getPath(),
							File.separator + this.fileName
									+ ".apk");
				File tmpFile;
				// The parent directory is created only when the target file does not exist yet.
				if (!file.exists()) {
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
						tmpFile = new File(
								Environment.getExternalStorageDirectory(),
								"/qumi");
					else {
						tmpFile = new File(this.activity.getFilesDir()
								.getPath(), File.separator);
					}
					tmpFile.mkdirs();
				}
				try {
					this.activity.openFileOutput(this.fileName + ".apk",
							32769).close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				fileOutputStream = new FileOutputStream(file);
				byte[] buffer = new byte[1024];

				int readBytes = 0;
				int ch = -1;
				try {
					while ((ch = is.read(buffer)) != -1) {
						fileOutputStream.write(buffer, 0, ch);
						readBytes += ch;
						if (length > 0L) {
							// The product is computed in float, so readBytes*100 cannot overflow
							// int. Example: 512000 of 1024000 bytes gives 512000*100/1024000 = 50.
							this.progress = ((int) (readBytes * 100.0F / (float) length));
						}
					}
				} finally {
					// The finally block closes both streams even if a read or write throws; the
					// exception then reaches the outer catch and is reported as a failed download.
					fileOutputStream.close();
					is.close();
				}

			}

			// Progress is set to 100 even when the entity had no stream, which makes
			// ProgressTickTask stop and report completion.
			this.progress = 100;
			new PreferenceHelper(this.activity, "qumiAppStats").putLong(
					this.fileName + "dFinishTime",
					System.currentTimeMillis());
			new PreferenceHelper(this.activity, "qumiAppStats").putInt(
					String.valueOf(this.fileName),
					2);
			// State 2 tells the page the download finished; webHandler message 0 loads the string
			// in the web view.
			if (QMOfsActivity.webView != null) {
				Message msg = new Message();
				msg.what = 0;
				msg.obj = ("javascript:updateState(" + this.adId + ", 2)");
				this.activity.webHandler.sendMessage(msg);
			}
			new Thread(new DownloadStatReporter(this)).start();
			// When storage is mounted, the install intent uses the same external path the download
			// wrote to. Otherwise it uses a file under activity.storageDir.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(
						Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
								"/qumi/" + this.fileName + ".apk")),
						"application/vnd.android.package-archive");
				this.activity.startActivity(intent);
			} else {
				File file = new File(this.activity.storageDir
						+ File.separator + this.fileName
						+ ".apk");

				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file),
						"application/vnd.android.package-archive");
				this.activity.startActivity(intent);
			}
			// Records in "qumiads", under "in" plus the package name, that an install was launched
			// for this package.
			new PreferenceHelper(this.activity, "qumiads").putInt("in" + this.packageName,
					1);
			// This is checked right after the installer is launched, and the result chooses the
			// polling schedule below.
			boolean isInstalled = this.activity.isPackageInstalled(this.packageName,
					this.adId);
			// Each run puts a new Timer in activity.pollTimer, and that timer is passed to
			// InstallApkCheck together with the other download details.
			this.activity.pollTimer = new Timer();
			if (isInstalled) {
				String anins = new PreferenceHelper(
						this.activity, "qumiinsan")
						.getValue(adId + "anins");

				// Without external storage, the private copy is deleted once the package is found
				// installed.
				if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					File deleteFile = new File(this.activity.storageDir
							+ File.separator + this.fileName
							+ ".apk");
					deleteFile.delete();
				}
				if (QMOfsActivity.webView != null) {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = ("javascript:updateState(" + this.adId + ", 1)");
					this.activity.webHandler.sendMessage(msg);
				}
				// If "qumiinsan" has no "anins" flag for this ad, announceInstalled runs; a value
				// of "1" only logs that the notice was already sent.
				if (anins == null) {
					QMOfsActivity.announceInstalled(this.activity, this.adId,
							this.fileName, this.trackId);
				} else if (anins.equalsIgnoreCase("1")) {
					OfferLog.i("equal",
							"equal 安装检查字符串检查 通知已经发送过");
				}

				// The flag is read again after announceInstalled. If it is still unset,
				// InstallApkCheck polls every 20 s after a 20 s delay; otherwise the poll timer is
				// cancelled.
				if (new PreferenceHelper(this.activity, "qumiinsan").getValue(adId + "anins") == null)
					this.activity.pollTimer.schedule(new QMOfsActivity.InstallApkCheck(this.activity, this.fileName,
							this.packageName, this.adId, this.installPoints, this.activity.pollTimer, this.trackId),
							20000L, 20000L);
				else if (this.activity.pollTimer != null)
					this.activity.pollTimer.cancel();
			} else {
				// When the package is not installed yet, the first check runs after 5 s and then
				// every 20 s.
				this.activity.pollTimer.schedule(
						new QMOfsActivity.InstallApkCheck(
								this.activity, this.fileName, this.packageName,
								this.adId, this.installPoints,
								this.activity.pollTimer, this.trackId), 5000L, 20000L);
			}
		} catch (IOException io) {
			Log.i("IOException", "IOExceptiona");
			this.timer.cancel();
			// Message 2 makes DownloadCompleteHandler show the failure toast; progress is left
			// where the copy stopped.
			this.progressHandler.sendEmptyMessage(2);
		}
	}
}
