package com.valneno.sdkoffer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpConnector {
	public HttpConnector() {
	}

	public String connectToURL(final String service_url) {
		return connectToURL(service_url, "");
	}
	
	// 成功时返回响应内容；连接后出错时返回响应消息，否则返回null
	public static String connectToURL(final String service_url, final String url_params) {
		String res = null;
		String responseMessage = null;
		try {
			String full_url = service_url + url_params;
			full_url = full_url.replaceAll(" ", "%20");
			final URL url = new URL(full_url);
			final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			responseMessage = conn.getResponseMessage();
			conn.connect();
			
			final BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			final StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + '\n');
			}
			res = sb.toString();
			return res;
		} catch (final Exception e) {
			res = responseMessage;
			responseMessage = "Exception: " + e.toString();
			QuMiLog.error("QuMiURLConnection", responseMessage);
		}
		
		return res;
	}
}
