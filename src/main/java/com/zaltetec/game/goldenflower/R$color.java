package com.zaltetec.game.goldenflower;

/**
 * These are resource ids, not ARGB colour values. Resolve them through Resources before drawing.
 * Passing 0x7f040001 directly as a colour gives the wrong colour.
 */
public final class R$color {
	public static final int bbb = 0x7f040007;
	public static final int bg = 0x7f040008;
	public static final int black = 0x7f040001;
	public static final int blue = 0x7f040004;
	public static final int brown = 0x7f04000e;
	public static final int ccc = 0x7f040006;
	public static final int cyan = 0x7f04000a;
	public static final int gold = 0x7f04000d;
	public static final int gray1 = 0x7f04000f;
	public static final int gray2 = 0x7f040010;
	public static final int green = 0x7f040003;
	public static final int grey = 0x7f040005;
	public static final int orange = 0x7f04000c;
	public static final int pink = 0x7f040009;
	public static final int purple = 0x7f04000b;
	public static final int red = 0x7f040002;
	public static final int transparent = 0x7f040011;
	public static final int white = 0x7f040000;
}
