/*
 * Thin wrappers: info maps to BannerLog.i and error maps to BannerLog.e.
 */
package com.valneno.sdkoffer;

/**
 * 横幅连接日志，转给QL
 */
public class QuMiLog {
	public static void info(String tag, String msg) {
		BannerLog.i(tag, msg);
	}

	public static void error(String tag, String msg) {
		BannerLog.e(tag, msg);
	}
}
