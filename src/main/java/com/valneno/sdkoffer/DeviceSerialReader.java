/*
 * Returns Build.SERIAL, or null if reading it throws anything.
 */
package com.valneno.sdkoffer;

import android.os.Build;

/**
 * 读取设备序列号，读不到时为null
 */
public class DeviceSerialReader {
	public DeviceSerialReader() {
	}

	public String getSerial() {
		try {
			return Build.SERIAL;
		} catch (Throwable e) {
			return null;
		}
	}
}
