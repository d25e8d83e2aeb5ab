/*
 * Because the status code is ignored, a caller receives the body of an error page as ordinary text
 * and must check the content itself.
 */
package com.jalvatia.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

/**
 * Returns the whole body as UTF-8 text whatever the status code, or null without an entity.
 */
final class StringResponseHandler implements ResponseHandler<String> {
	private JalvaTiaHttp owner;

	StringResponseHandler(JalvaTiaHttp owner) {
		this.owner = owner;
	}

	public String handleResponse(HttpResponse httpResponse) throws IOException {
		// EntityUtils.toString reads the entity fully. The UTF-8 passed here is used only when the
		// response declares no charset.
		return httpResponse.getEntity() == null ? null : EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
	}
}
