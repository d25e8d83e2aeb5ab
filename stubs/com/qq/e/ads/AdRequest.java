// Stand-in for the outside banner SDK com.qq.e.ads: only the members the app calls.
package com.qq.e.ads;

public class AdRequest {
	private int refresh;

	public AdRequest() {
	}

	/** Stored only: the stand-in does not refresh. */
	public void setRefresh(int seconds) {
		refresh = seconds;
	}
}
