/*
 * Extra config info. Only the timestamp string is kept.
 */
package com.adsmogo.model.obj;

/**
 * 配置的附加信息
 */
public class Extra {
	public String timestamp;
}
