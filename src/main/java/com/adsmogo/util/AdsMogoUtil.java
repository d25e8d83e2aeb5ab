/*
 * Mutable static flags shared across the process. Refresh is on and bundled config is off by
 * default.
 */
package com.adsmogo.util;

/**
 * 全局开关
 */
public class AdsMogoUtil {
	public static boolean refreshEnabled = true;
	public static boolean useRomConfig = false;
}
