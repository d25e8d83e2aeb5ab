// Stand-in for the old com.google.ads banner SDK (AdMob): an ad request with no options.
package com.google.ads;

public class AdRequest {
	public AdRequest() {
	}
}
