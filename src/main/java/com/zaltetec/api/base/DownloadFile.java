/*
 * Downloads a URL into a file under the WorkBase path and reports start, progress, completion,
 * cancellation and errors to a DownloadListener. The constructor fixes the target path, deletes
 * any existing file there and starts a DownloadTask on itself. The static download method does the
 * transfer: it sends phone details as a POST body and streams the response to disk in 2048-byte
 * chunks. quitDownload is volatile, so another thread can set it to stop the copy loop.
 */
package com.zaltetec.api.base;

import android.content.Context;

import com.zaltetec.app.base.utils.SystemComm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

public class DownloadFile implements Listener{
	Context context = null;
	String url = null;
	String filePath = null;
	Listener.DownloadListener listener = null;
	int totalSize = 0;
	private File file = null;
	volatile boolean quitDownload = false;
	public DownloadFile(Context context, String url, String filePath, Listener.DownloadListener listener) {
		this.context = context;
		this.url = url;
		this.listener = listener;
		String path = WorkBase.getWorkBasePath(this.context);
		// A null or empty name becomes the current time in milliseconds plus .apk, e.g. 12345.apk.
		if (filePath == null || "".equals(filePath)) {
			filePath = System.currentTimeMillis()+".apk";
		}
		// The base path and name are joined by plain concatenation, so the base must already end
		// with a separator for the file to land inside it.
		this.filePath = path+filePath;
		file = new File(this.filePath);
		if (file.exists()) {
			file.delete();
		}
		new DownloadTask(this).execute();
		
	}

	// Runs the download of the given instance and reports to its listener.
	static void download(DownloadFile file) {
		// A null or empty URL returns without calling the listener at all.
		if (file.url == null || "".equals(file.url)) {
			return;
		}
		String params = "model=" + SystemComm.getPhoneModel()
				+ "&imei=" + SystemComm.getPhoneImei(file.context)
				+ "&sdk_name=" + SystemComm.getPhoneSDKVersionName()
				+ "&nettype=" + SystemComm.getNetType(file.context)
				+ "&operate_name=" + SystemComm.getNetworkOperateName(file.context);
		URL url;
		try {
			url = new URL(file.url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			file.listener.onDownloadError();
			return;
		}
		HttpURLConnection connection;
		try {
			connection = (HttpURLConnection) url.openConnection();
		} catch (IOException e) {
			e.printStackTrace();
			file.listener.onDownloadError();
			return;
		}
		connection.setDoInput(true);
		try {
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.getOutputStream().write(params.getBytes());
			connection.connect();
			// A size set through setTotalSize beforehand is kept; only zero or less is replaced by
			// the Content-Length, which is -1 when the server sends none.
			if (file.totalSize <= 0) {
				file.totalSize = connection.getContentLength();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			file.listener.onDownloadError();
		}
		InputStream inputStream;
		try {
			inputStream = connection.getInputStream();
		} catch (IOException e) {
			e.printStackTrace();
			file.listener.onDownloadError();
			return;
		}
		try {
			FileOutputStream stream = new FileOutputStream(file.filePath);
			byte[] buffer = new byte[2048];
			try {
				file.listener.onDownloadStart(file.totalSize);
				int downloaded = 0;
				int read;
				while ((read = inputStream.read(buffer)) != -1) {
					// Cancellation is checked only after a read returns, so it takes effect at the
					// next chunk. The partial file is removed, and onDownloadBreak is called
					// instead of onDownloadOk.
					if (file.quitDownload) {
						File partFile = new File(file.filePath);
						stream.flush();
						stream.close();
						if (partFile.exists()) {
							partFile.delete();
						}
						file.listener.onDownloadBreak();
						break;
					}
					stream.write(buffer, 0, read);
					downloaded += read;
					String progress = "0";
					if (file.totalSize > 0) {
						// Example: 1024 of 4096 bytes gives 25.00%; with an unknown size the
						// progress text stays 0.
						double percent = downloaded * 100.0 / file.totalSize;
						progress = new DecimalFormat("0.00").format(percent) + "%";
					}
					file.listener.onDownloadProgress(file.totalSize, downloaded, progress);
				}
				// read is still -1 only when the loop reached the end of the stream rather than a
				// break. An unknown size then counts as success, while a known size must match the
				// byte count exactly.
				if (read == -1) {
					if (file.totalSize <= 0 || downloaded == file.totalSize) {
						file.listener.onDownloadOk(file.filePath);
					} else {
						file.listener.onDownloadError();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				file.listener.onDownloadError();
			}
			stream.flush();
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
			file.listener.onDownloadError();
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The connection is released in finally, whatever the outcome of the copy.
			connection.disconnect();
		}
	}
	
	
	public int getTotalSize() {
		return totalSize;
	}


	public boolean isQuitDownload() {
		return quitDownload;
	}


	public void setQuitDownload(boolean quitDownload) {
		this.quitDownload = quitDownload;
	}


	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}
}
