/*
 * One entry in the order of rations to try. All fields start as empty strings.
 */
package com.adsmogo.model.obj;

/**
 * 广告配比:名称、适配器类名与两个平台id
 */
public class Ration {
	public String name = "";
	public String type = "";
	public String key = "";
	public String key2 = "";
}
