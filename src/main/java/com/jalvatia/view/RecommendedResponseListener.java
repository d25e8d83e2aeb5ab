/*
 * Network callback for the recommended view that touches no views itself. Both the response text
 * and errors are wrapped in runnables and posted to the view's handler, which runs them on its own
 * thread.
 */
package com.jalvatia.view;

import com.jalvatia.exception.PBException;
import com.jalvatia.listener.StringResponseListener;

final class RecommendedResponseListener implements StringResponseListener {
	
	final RecommendedView recommendedView;

	RecommendedResponseListener(RecommendedView recommendedView){
		this.recommendedView = recommendedView;
	}
	
	@Override
	public final void onReturn(String responseText) {
		recommendedView.handler.post(new RecommendedResponseRunnable(this, responseText));
	}

	@Override
	public final void onReturnError(PBException error) {
		recommendedView.handler.post(new RecommendedFailureRunnable(this, error));
	}
	
}
