/*
 * Click listener that only hides the recommended view with GONE. It neither stops the web view nor
 * notifies a listener.
 */
package com.jalvatia.view;

import android.view.View;

final class RecommendedCloseListener implements android.view.View.OnClickListener{

	private RecommendedView recommendedView;
	
	RecommendedCloseListener(RecommendedView recommendedView){
		this.recommendedView = recommendedView;
	}
	
	@Override
	public final void onClick(View v) {
		recommendedView.setVisibility(View.GONE);
	}
}
