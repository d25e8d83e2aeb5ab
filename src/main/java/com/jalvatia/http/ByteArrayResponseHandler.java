/*
 * Reads the entire entity of an HTTP response into a byte array. handleResponse returns it as an
 * Object, which JalvaTiaHttp's executeForBytes casts back to byte[].
 */
package com.jalvatia.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

final class ByteArrayResponseHandler implements
ResponseHandler {
	private JalvaTiaHttp owner;

	ByteArrayResponseHandler(JalvaTiaHttp owner) {
		this.owner = owner;
	}

	public final byte[] toByteArray(HttpResponse httpResponse) throws IOException {
		byte[] resource = EntityUtils.toByteArray(httpResponse.getEntity());
		
		return resource;
	}

	public final Object handleResponse(HttpResponse httpResponse) throws IOException {
		Object resource = toByteArray(httpResponse);
		return resource;
	}
}
