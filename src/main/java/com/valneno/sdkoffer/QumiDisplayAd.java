/*
 * Fetches a banner ad, turns it into a clickable View and hands it to the caller's notifier.
 * getDisplayAd stores the listener and query string and starts a fetch task on a new thread.
 * parseBannerResponse reads a JSON reply, remembers the ad and track ids per package, and loads
 * the picture through a file cache. It then starts a display stat report, attaches a click
 * listener, delivers the view and reschedules a refresh while autoRefresh is on. The constructor
 * registers a receiver for newly added packages on the application context.
 */
package com.valneno.sdkoffer;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class QumiDisplayAd {

	DisplayAdNotifier displayAdListener;
	private HttpConnector bannerStore = null;
	/**
	 * Static, so turning it off stops refresh scheduling for every instance.
	 */
	public static boolean autoRefresh = true;
	Timer refreshTimer;
	Context context;
	String logTag = "offersdkdisplayad";

	View adView;

	private static String imageDir = "/qumi/";
	private String cachedFileName = null;
	private Timer scheduler = new Timer();

	private PendingIntent pendingIntent;
	private PackageAddedReceiver packageReceiver;

	String urlParams;

	public QumiDisplayAd(Context context) {

		this.context = context;
		bannerStore = new HttpConnector();
		// Registered on the application context, so it is not tied to the caller's activity. The
		// filter needs the "package" scheme because PACKAGE_ADDED intents carry a package: URI.
		packageReceiver = new PackageAddedReceiver(this.context.getApplicationContext());
		IntentFilter filter = new IntentFilter(
				"android.intent.action.PACKAGE_ADDED");
		filter.addDataScheme("package");
		this.context.getApplicationContext().registerReceiver(packageReceiver, filter);

		Intent it = new Intent();
		it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		pendingIntent = PendingIntent.getActivity(this.context, 0, it, 0);

	}

	// Asks the user whether to download the advertised app
	static void showDownloadDialog(QumiDisplayAd ad, String downloadUrl,
			String appName, String adId, String trackId, String packageName) {
		// A null URL shows nothing. The dialog is built on AdView.hostContext, not on ad.context.
		if (downloadUrl != null) {
			new AlertDialog.Builder(AdView.hostContext).setTitle("应用下载")
					.setMessage("免费体验应用:" + appName + "!")
					.setPositiveButton("下载", new AdDialogClickListener(ad,
							downloadUrl, packageName, adId, appName, trackId))
					.setNegativeButton("取消", new CancelDownloadListener(ad))
					.create().show();
		}
	}

	/**
	 * Returns true only for a "success" state whose data holds every listed key. Bad JSON or a
	 * missing key returns false, and no view is delivered.
	 */
	final boolean parseBannerResponse(String response) {

		boolean success = true;

		try {
			JSONObject jObject = new JSONObject(response);
			String state = jObject.getString("state");
			if (state.equalsIgnoreCase("success")) {

				JSONObject data = new JSONObject(jObject.getString("data"));

				String pictureUrl = data.getString("picture_url");
				String targetUrl = data.getString("target_url");
				String appName = data.getString("app_name");
				String adId = data.getString("ad_id");
				int layoutFormat = data.getInt("layout_format");
				int clickEvent = data.getInt("click_event");
				String trackId = data.getString("track_id");
				String packageName = data.getString("package_name");

				PreferenceHelper store = new PreferenceHelper(context,
						"qumibannerid");
				// Keys are "ban" and "bant" plus the package name in "qumibannerid", so a later ad
				// for the same package replaces the earlier ids.
				store.putValue("ban" + packageName, adId);
				store.putValue("bant" + packageName, trackId);

				Bitmap bitmap = loadBitmap(pictureUrl);
				adView = new View(context);
				ViewGroup.LayoutParams params;
				// Without a bitmap the view is WRAP_CONTENT wide and 50 pixels tall; with one it
				// takes the image's pixel size.
				if (bitmap == null) {
					params = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, 50);
				} else {
					params = new ViewGroup.LayoutParams(bitmap.getWidth(),
							bitmap.getHeight());
				}
				adView.setLayoutParams(params);
				adView.setBackgroundDrawable(new BitmapDrawable(bitmap));

				new Thread(new DisplayStatTask(this, adId, trackId)).start();

				adView.setOnClickListener(new AdClickListener(this, adId,
						trackId, clickEvent, targetUrl, appName, packageName));

				BannerLog.i(logTag, "notify displayAdNotifier");
				displayAdListener.getDisplayAdResponse(adView);

			} else {
				success = false;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			BannerLog.i(logTag, "解析请求失败");
			success = false;
		}

		// Runs after success and failure alike, so each parse leaves exactly one pending refresh
		// while autoRefresh is true; the task fires after 20000 ms.
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}

		if (autoRefresh && refreshTimer == null) {
			BannerLog.i(logTag, "will refresh banner ad in 15s...");
			refreshTimer = new Timer();
			refreshTimer.schedule(new BannerRefreshTask(this), 20000);
		}

		BannerLog.i(logTag, "return: " + success);
		return success;

	}

	/**
	 * Caches the image under its URL's last path segment in "/qumi/": on external storage when it
	 * is mounted, otherwise in the app's files directory. Returns null when the request or
	 * decoding throws.
	 */
	private Bitmap loadBitmap(String urlString) {
		Bitmap qpicture = null;

		try {
			URL url = new URL(urlString);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(6000);
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			URL urlobject = new URL(urlString);
			String url1 = urlobject.toString();
			String tempname[] = url1.split("/");
			// For example, a URL ending in "/img/a.png" is cached as "/qumi/a.png".
			cachedFileName = imageDir + tempname[tempname.length - 1];
			long bytetotal = conn.getContentLength();

			String filepath;

			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				filepath = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + cachedFileName;
			} else {
				String path = context.getFilesDir().getPath();
				filepath = path + cachedFileName;
			}

			File file = new File(filepath);

			long bytesum = 0;
			boolean download = false;

			// Any existing file counts as a cache hit, so a changed image with the same name is
			// not fetched again.
			if (file.exists()) {
				FileInputStream is2 = new FileInputStream(file);
				bytesum = is2.available();
				is2.close();
			} else {

				File temp;

				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					temp = new File(Environment.getExternalStorageDirectory()
							.getAbsolutePath() + imageDir);
				} else {
					temp = new File(context.getFilesDir().getPath(), "/qumi");
				}
				temp.mkdirs();
				download = true;
			}
			// On a miss, the network image is decoded once and rewritten to the cache file as PNG
			// at quality 100, whatever its original format.
			if (download && (qpicture = BitmapFactory.decodeStream(is)) != null) {
				file.createNewFile();
				try (FileOutputStream outSteam = new FileOutputStream(file)) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					qpicture.compress(Bitmap.CompressFormat.PNG, 100, baos);
					byte[] buffer = baos.toByteArray();

					ByteArrayInputStream inputStream = new ByteArrayInputStream(
							buffer);

					byte[] buffer2 = new byte[inputStream.available()];

					while (true) {
						int bytesRead = inputStream.read(buffer2);
						if (bytesRead == -1)
							break;
						outSteam.write(buffer2, 0, bytesRead);
					}
					inputStream.close();
				}

			}
			// Whenever the file exists the returned bitmap is decoded from it, so a fresh download
			// is decoded a second time from the PNG just written.
			if (file.exists()) {
				InputStream isf = new FileInputStream(file);
				qpicture = BitmapFactory.decodeStream(isf);
				isf.close();
			} else {
				qpicture = BitmapFactory.decodeStream(is);
			}

			/* 关闭输入流 */
			conn.disconnect();
			is.close();
		} catch (Exception e) {
			Log.i("offersdk", "无法写文件或者广告地址的图片为空");
		}
		return qpicture;
	}

	// Starts downloading the advertised app
	static void startDownload(QumiDisplayAd ad, String downloadUrl,
			String packageName, String adId, String appName, String trackId) {
		// Integer.valueOf throws NumberFormatException when adId is not a decimal integer.
		new Handler();
		new AppDownloadThread(ad.context, downloadUrl, Integer.valueOf(adId), appName,
				packageName, trackId).start();
	}

	/**
	 * The listener must be stored before the fetch thread starts. The query string is read from
	 * ConnectConfig at each call.
	 */
	public void getDisplayAd(DisplayAdNotifier displayAdListener) {
		this.displayAdListener = displayAdListener;
		this.urlParams = ConnectConfig.getURLParams();
		new Thread(new FetchAdTask(this)).start();
	}

}
