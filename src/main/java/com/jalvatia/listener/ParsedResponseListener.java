/*
 * Receives a parsed Response on success, or a PBException with its code on failure.
 */
package com.jalvatia.listener;

import com.jalvatia.config.Response;
import com.jalvatia.exception.PBException;

public interface ParsedResponseListener {
	void onReturnSuccess(Response response);

	void onReturnFailed(PBException error);
}
