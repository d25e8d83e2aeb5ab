/*
 * Holds the server base address and small helpers for the working directory, the manifest app id
 * and blocking HTTP GETs. getJson prefixes the base address and parses the bytes from get as UTF-8
 * JSON.
 */
package com.zaltetec.api.base;

import android.content.Context;

import com.zaltetec.app.base.utils.SystemComm;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务地址、工作目录与请求
 */
public final class WorkBase {
	static final String SERVER_URL = "http://api.appbase.example/base/";

	public static String getWorkBasePath(Context context) {
		File dir = context.getExternalFilesDir(null);
		// External storage may be unavailable, so this falls back to internal files.
		if (dir == null) {
			dir = context.getFilesDir();
		}
		dir.mkdirs();
		return dir.getAbsolutePath() + "/";
	}

	/** 清单中的APPID，缺失时为0 */
	static int getAppId(Context context) {
		try {
			// A missing key unboxes null and a non-integer value fails the cast; both end in the
			// catch and give 0.
			return (Integer) SystemComm.getMetaValue(context, "APPID");
		} catch (Exception e) {
			return 0;
		}
	}

	/** GET服务器上的接口，返回JSON；非200、读写失败或JSON错误时抛出 */
	static JSONObject getJson(String pathAndQuery) throws IOException, JSONException {
		return new JSONObject(new String(get(SERVER_URL + pathAndQuery), "UTF-8"));
	}

	static byte[] get(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try {
			// getResponseCode sends the request; connecting and reading each time out after 10000
			// ms.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " " + url);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			connection.disconnect();
		}
	}
}
