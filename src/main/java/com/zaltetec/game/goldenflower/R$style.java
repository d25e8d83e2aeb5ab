package com.zaltetec.game.goldenflower;

public final class R$style {
	/**
	 * Single style resource id, type 0x06, entry 0x00.
	 */
	public static final int dialog = 0x7f060000;
}
