/*
 * Single callback invoked once an update has finished.
 */
package com.jalvatia.listener;

public interface UpdateListener {
	void onUpdated();
}
