/*
 * Wraps one shared Apache HttpClient that sends GET and POST requests and returns the body as
 * bytes or text. getInstance builds the client lazily with the first context passed. getResource
 * has createRequest validate the url and method and set or clear a proxy on the shared client
 * params. It then runs the request with a response handler chosen by the requested class. Failures
 * during execution abort the request and surface as an unchecked-thrown PBException with code
 * -300.
 */
package com.jalvatia.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.jalvatia.device.Logger;
import com.jalvatia.exception.PBException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class JalvaTiaHttp {

	private Context context;
	private HttpClient httpClient;

	public static final String GET = "GET";
	public static final String POST = "POST";
	private static JalvaTiaHttp instance = null;

	//
	// Constructor
	//

	private JalvaTiaHttp(Context context) {
		this.context = context;
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		// HTTP Scheme
		schemeRegistry.register(new Scheme("http",
				PlainSocketFactory.getSocketFactory(), 80));
		// HTTPS Scheme
		schemeRegistry.register(new Scheme("https",
				SSLSocketFactory.getSocketFactory(), 443));
		// 创建 HTTP Parameters
		HttpParams httpParams = new BasicHttpParams();
		// Stale checking is off, so pooled connections are not probed before reuse. Both execute
		// paths call closeExpiredConnections first.
		HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
		// Connection and socket reads each time out after 15 seconds.
		HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
		HttpConnectionParams.setSoTimeout(httpParams, 15000);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
		HttpConnectionParams.setTcpNoDelay(httpParams, true);
		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
		// Expect-continue is off, so a POST body is sent without waiting for a 100 response.
		// Redirects are also disabled below, so a 3xx response reaches the handler unchanged.
		HttpProtocolParams.setUseExpectContinue(httpParams, false);
		// 设置重定向
		HttpClientParams.setRedirecting(httpParams, false);
		// 设置最大连接数
		ConnManagerParams.setMaxTotalConnections(httpParams, 50);
		// 设置获取连接的最大等待时间
		ConnManagerParams.setTimeout(httpParams, 15000);
		// 设置每个路由最大连接数
		ConnPerRouteBean connPerRoute = new ConnPerRouteBean(20);
		// Allows at most 50 pooled connections in total and 20 per route, and waits up to 15
		// seconds for a free one.
		ConnManagerParams.setMaxConnectionsPerRoute(httpParams, connPerRoute);

		// 网络请求──线程安全类
		ClientConnectionManager cm = new ThreadSafeClientConnManager(
				httpParams, schemeRegistry);
		// The thread-safe connection manager lets this single shared client serve requests from
		// several threads.
		httpClient = new DefaultHttpClient(cm, httpParams);
		
		// Retries a failed request up to 2 times. Requests whose body was already sent are
		// included, because the second argument is true.
		DefaultHttpRequestRetryHandler retry = new DefaultHttpRequestRetryHandler(2,true);
		((DefaultHttpClient)httpClient).setHttpRequestRetryHandler(retry);
	}

	/**
	 * Creates the instance lazily with the first context; later contexts are ignored.
	 */
	public static JalvaTiaHttp getInstance(Context context) {
		if (instance == null) {
			instance = new JalvaTiaHttp(context);
		}
		return instance;

	}

	/**
	 * Returns null when createRequest rejects the input. Returns bytes or a String for those two
	 * classes and throws RuntimeException for any other class. Transport failures arrive as
	 * PBException.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getResource(Class<T> resourceType, String url, String method, HttpEntity postParams) throws PBException {
		Logger.i("JalvaTiaHttp", "[[request url]]:" + url);
		T resource = null;
		HttpRequestBase request = createRequest(url, method, postParams);
		if (request == null) {
			return resource;
		} else if (resourceType == byte[].class) {
			resource = (T) executeForBytes(request);
		} else if (resourceType == String.class){
			resource = (T) executeForString(request);
		} else {
			throw new RuntimeException("Unknown resoureType :" + resourceType);
		}
		return resource;
	}

	//
	// Private
	//

	private HttpRequestBase createRequest(String url, String method, HttpEntity postParams) {
		// An empty url, a method other than GET or POST (ignoring case), or a null method
		// (equalsIgnoreCase then throws) is caught here, printed, and turned into null.
		try {
			HttpRequestBase request = null;
			if(TextUtils.isEmpty(url)) {
				throw new IllegalArgumentException("Request url MUST NOT be null");
			}
			if (!method.equalsIgnoreCase(GET) && !method.equalsIgnoreCase(POST)) {
				throw new IllegalArgumentException("Only support GET and POST");
			}
			if(method.equalsIgnoreCase(GET)) {
				request = new HttpGet(url);
			} else {
				request = new HttpPost(url);
				// With null postParams the POST is sent without a body.
				if (postParams != null) {
					((HttpPost)request).setEntity(postParams);
				}
			}
			// The proxy is stored in the client-wide params, so it applies to every request made
			// through the shared client, not just this one.
			HttpHost proxy = ProxyUtil.getProxyHttpHost(context);
			if (proxy != null) {
				httpClient.getParams().setParameter(
						ConnRoutePNames.DEFAULT_PROXY, proxy);
			} else {
				httpClient.getParams().removeParameter(
						ConnRoutePNames.DEFAULT_PROXY);
			}
			return request;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@SuppressWarnings("deprecation")
	private void closeExpiredConnections2() {
		httpClient.getConnectionManager().closeExpiredConnections();
	}

	private byte[] executeForBytes(HttpRequestBase httpRequest) {
		try {
			closeExpiredConnections2();
			// The handler returns the entity bytes whatever the status code is.
			byte[] response = (byte[]) httpClient.execute(httpRequest, 
					new ByteArrayResponseHandler(this));
			return response;
		} catch (Exception e) {
			// abort stops the request so its connection is not left in use. The caught exception
			// itself is dropped and replaced by code -300.
			httpRequest.abort();
			// sneakyThrow always throws, so this throw never runs; it only lets the method compile
			// without a return.
			throw sneakyThrow(new PBException(-300));
		}
	}

	private String executeForString(HttpRequestBase httpRequest) {
		try {
			closeExpiredConnections2();
			String response = (String) httpClient.execute(
					httpRequest, new StringResponseHandler(this));
			return response;
		} catch (Exception e) {
			httpRequest.abort();
			throw sneakyThrow(new PBException(-300));
		}
	}
	
	/**
	 * Returns true as soon as any network from getAllNetworkInfo is CONNECTED. Returns false when
	 * the context, the service or the network list is missing.
	 */
	public boolean isNetworkAvailable() {
		boolean flag = false;
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (mConnectivityManager != null) {
				NetworkInfo mNetworkInfo[] = mConnectivityManager
						.getAllNetworkInfo();
				if (mNetworkInfo != null) {
					for (int i = 0; i < mNetworkInfo.length; i++) {
						if (mNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED)
							return true;
					}
				}
			}
		}
		return flag;
	}

	// Throws the given exception without requiring a throws clause
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so a checked exception such as PBException escapes
		// without being declared.
		throw (T) thrown;
	}

}
