package com.zaltetec.game.goldenflower;

/**
 * No attribute resources are defined, so this holds no constants.
 */
public final class R$attr {
}
