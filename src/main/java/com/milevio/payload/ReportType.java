/*
 * Each report type carries a fixed code from 1 to 3, returned by getValue. ordinal() is different,
 * because it starts at 0.
 */
package com.milevio.payload;

/**
 * Report types, written as et.
 */
public enum ReportType {
	CUSTOM(1), ERROR(2), SESSION_ENV(3);

	private final int value;

	ReportType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
