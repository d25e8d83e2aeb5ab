/*
 * Performs a blocking HTTP GET by appending params directly to the URL, and returns the body with
 * a newline after each line.
 */
package com.valneno.sdkoffer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class OfferUrlConnector
{
  private static final int READ_TIMEOUT = 30000;
  private static final int CONNECT_TIMEOUT = 15000;

  public String connectToURL(String url)
  {
    return connectToURL(url, "");
  }

  public String connectToURL(String url, String params)
  {
    String responseMessage = null;
    String fullUrl = url + params;

    String encodedUrl = null;
    try
    {
      // Only spaces are escaped, so callers must supply an otherwise valid query string.
      encodedUrl = fullUrl.replaceAll(" ", "%20");

      URL requestUrl = new URL(encodedUrl);
      HttpURLConnection connection = (HttpURLConnection)requestUrl.openConnection();
      connection.setConnectTimeout(CONNECT_TIMEOUT);
      connection.setReadTimeout(READ_TIMEOUT);
      // Reading the status message already opens the connection, so the following connect() call
      // is ignored.
      responseMessage = connection.getResponseMessage();
      connection.connect();
      BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
      StringBuilder builder = new StringBuilder();

      while (true)
      {
        String line = reader.readLine();
        if (line == null)
          break;
        // Example: body lines a and b come back as a\nb\n.
        builder.append(line + '\n');
      }
      return builder.toString();
    }
    catch (Exception e)
    {
      OfferLog.e("acme连接","exception: 连不上服务器or木有网络");
    }
    // on failure the status message (or null) is returned
    return responseMessage;
  }
}
