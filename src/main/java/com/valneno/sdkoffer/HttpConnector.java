/*
 * Performs blocking HTTP requests with the default GET method. The query string is appended to the
 * service URL, with a 15 s connect timeout and a 30 s read timeout. The body comes back as text,
 * or the status message or null when something fails.
 */
package com.valneno.sdkoffer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpConnector {
	public HttpConnector() {
	}

	public String connectToURL(final String serviceUrl) {
		// Instance overload that sends the URL without extra parameters.
		return connectToURL(serviceUrl, "");
	}
	
	// 成功时返回响应内容；连接后出错时返回响应消息，否则返回null
	public static String connectToURL(final String serviceUrl, final String urlParams) {
		String res = null;
		String responseMessage = null;
		try {
			String fullUrl = serviceUrl + urlParams;
			// Only spaces are escaped; every other character passes through unchanged.
			fullUrl = fullUrl.replaceAll(" ", "%20");
			final URL url = new URL(fullUrl);
			final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// Reading the response message already sends the request, so the later connect() adds
			// no further connection. The saved message becomes the return value if reading the
			// body then throws, for example on an error status.
			responseMessage = conn.getResponseMessage();
			conn.connect();
			
			final BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			final StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				// Every line gets '\n' appended, so a non-empty result always ends with a newline.
				sb.append(line + '\n');
			}
			res = sb.toString();
			return res;
		} catch (final Exception e) {
			// Holds null when the failure happened before any response was read.
			res = responseMessage;
			responseMessage = "Exception: " + e.toString();
			QuMiLog.error("QuMiURLConnection", responseMessage);
		}
		
		return res;
	}
}
