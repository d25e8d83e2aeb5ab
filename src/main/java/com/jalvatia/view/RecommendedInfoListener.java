/*
 * On each update, hands its button to RecommendedButton.postToMainThread and does no other work on
 * the calling thread.
 */
package com.jalvatia.view;

import com.jalvatia.listener.UpdateListener;

/** 应用信息更新后刷新按钮的新内容标记 */
final class RecommendedInfoListener implements UpdateListener {
	private RecommendedButton button;

	RecommendedInfoListener(RecommendedButton button) {
		this.button = button;
	}

	@Override
	public void onUpdated() {
		RecommendedButton.postToMainThread(button);
	}
}
