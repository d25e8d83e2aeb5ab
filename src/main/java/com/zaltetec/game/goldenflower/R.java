package com.zaltetec.game.goldenflower;

public final class R {
}
