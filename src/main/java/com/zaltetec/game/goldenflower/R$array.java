package com.zaltetec.game.goldenflower;

/**
 * Array resource ids of type 0x07, looked up by name.
 */
public final class R$array {
	public static final int UMageList = 0x7f070000;
	public static final int UMgenderList = 0x7f070001;
}
