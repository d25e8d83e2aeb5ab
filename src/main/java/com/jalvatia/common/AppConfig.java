/*
 * Process-wide test-data switch, off by default.
 */
package com.jalvatia.common;

public class AppConfig {
	/** 测试数据开关，请求带test=1 */
	public static boolean IS_TEST_DATA = false;
}
