/*
 * Mutable holder for a custom event's id, argument array and properties. Every field may be null.
 */
package com.milevio.payload;

import java.util.Properties;

/**
 * A custom event's id, args and key-value properties.
 */
public final class EventConfig {
	public String eventId;
	public String[] args;
	public Properties properties;
}
