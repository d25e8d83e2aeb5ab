/*
 * Finds the total size of a download and records it. fetchSize sends a GET with the range
 * "bytes=0-" and reads the size from Content-Length, or from Content-Range when that gives 0. It
 * then updates the config row for the URL, or inserts a new row with status 0, and posts what 4
 * with arg1 set to the size and obj set to the URL. run repeats fetchSize while it asks for a
 * retry. When an attempt sends no size and no retry follows, size 0 is posted, so the handler also
 * hears of failure.
 */
package com.jalvatia.monitor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

import com.jalvatia.device.Logger;

/**
 *	下载大小获取 Runnable
 */
public class FetchPackageSizeRunnable implements Runnable {
	private int retryCount = 0;
	private String url = null;
	private Context context = null;
	private Handler handler = null;
	
	public FetchPackageSizeRunnable(Context context, String url, Handler handler) {
		this.context = context;
		this.url = url;
		this.handler = handler;
	}
	
	private void notifySize(int size) {
		Message msg = Message.obtain(handler, 4);
		msg.arg1 = size;
		msg.obj = url;
		handler.sendMessage(msg);
	}
	
	/**
	 * 返回值表示是否需要重试
	 */
	private boolean fetchSize() {
		boolean result = false;
		boolean sizeSent = false;
		DefaultHttpClient httpClient = new DefaultHttpClient();
		// Five-second connect and read timeouts keep this probe short.
		httpClient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
		httpClient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
		HttpGet	httpGet = new HttpGet(this.url);
		httpGet.setHeader("User-Agent", "SDK3.1.0");
		// The open-ended range from 0 gives two sources for the size: the body length and the
		// total in Content-Range.
		httpGet.setHeader("Range", "bytes=0-");
    	try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			final int statusCode = httpResponse.getStatusLine().getStatusCode();
			Logger.i("FetchPackageSizeRunnable", "statusCode : " + statusCode);
			int totalSize = 0;
			if (statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_PARTIAL_CONTENT) {
				HttpEntity entity = httpResponse.getEntity();
				if (entity == null) {
					Logger.w("FetchPackageSizeRunnable", "response entity is null...");
				}
				// The parsed length is cast to int, so the size is held as an int in the row and
				// in arg1.
				totalSize = (int) HttpClient2.parseContentLength(httpResponse);
				if(totalSize == 0) {
					totalSize = (int) HttpClient2.parseContentRange(httpResponse);
				}
				if(totalSize == 0) {
					Logger.w("FetchPackageSizeRunnable", "totalSize is 0");
					// A zero size ends the fetch with no retry; finally posts size 0.
					return result;
				}
				
	    		Logger.i("FetchPackageSizeRunnable", "totalSize is " + totalSize);
				
	    		String url = this.url;
				Cursor cursor = DownloadDatabase.getInstance(context).query("config", new String[]{"*"}, "url=?", new String[]{url}, null, null, null);
				// The row is updated when the URL already exists, which keeps its status and file
				// fields; a new row starts at status 0.
				if(cursor != null) {
					if(cursor.getCount() > 0) {
						// update
						ContentValues values = new ContentValues();					
						values.put("totalsize", totalSize);
						DownloadDatabase.getInstance(context).update("config", values, "url=?", new String[]{url});
					} else {
						// insert
						ContentValues values = new ContentValues();
						values.put("url", url);
						values.put("totalsize", totalSize);
						values.put("status", 0);
						values.put("lastnettype", HttpClient2.isWifiNetwork(context)?1:0);
						values.put("filepath", DownloadUtils.getDownloadPath());
						values.put("filename", Uri.decode(Uri.parse(url).getLastPathSegment()));
						
						DownloadDatabase.getInstance(context).insert("config", null, values);
					}
					cursor.close();
				} else {
					ContentValues values = new ContentValues();
					values.put("url", url);
					values.put("totalsize", totalSize);
					values.put("status", 0);
					values.put("lastnettype", HttpClient2.isWifiNetwork(context)?1:0);
					values.put("filepath", DownloadUtils.getDownloadPath());
					values.put("filename", Uri.decode(Uri.parse(url).getLastPathSegment()));
					
					DownloadDatabase.getInstance(context).insert("config", null, values);
				}
				
				// fetch size success, notify
				notifySize(totalSize);
				sizeSent = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// retryCount 0, 1 and 2 ask for another try, so a request that keeps throwing gets
			// four attempts in all.
			result = (this.retryCount < 3)? true : false;
		} finally {
			// Size 0 is posted when no size was sent and no retry follows: an error status, a zero
			// size or the fourth failed attempt.
			if(!result && !sizeSent) {
				notifySize(0);
			}
			httpClient.getConnectionManager().shutdown();
		}
    	
    	return result;
	}

	public void run() {
		boolean needRetry = fetchSize();
		while(needRetry) {
			// fetchSize reads this counter to decide whether the next exception still earns a
			// retry.
			retryCount++;
			needRetry = fetchSize();
		}
	}
}
