/*
 * Receives the raw response text, or a PBException on error.
 */
package com.jalvatia.listener;

import com.jalvatia.exception.PBException;

public interface StringResponseListener {
	void onReturn(String response);

	void onReturnError(PBException error);
}
