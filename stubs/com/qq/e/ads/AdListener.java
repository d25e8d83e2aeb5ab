// Stand-in for the outside banner SDK com.qq.e.ads: only the members the app calls.
package com.qq.e.ads;

public interface AdListener {
	void onAdReceiv();

	void onNoAd();
}
