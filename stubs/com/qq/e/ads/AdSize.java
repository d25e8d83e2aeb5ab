// Stand-in for the outside banner SDK com.qq.e.ads: only the members the app calls.
package com.qq.e.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	public final int width;
	public final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
