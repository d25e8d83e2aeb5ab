/*
 * Waits five seconds off the main thread, then posts activity.reloadRunnable to mainHandler. An
 * interrupt skips the post and restores the thread's interrupt flag.
 */
package com.valneno.sdkoffer;

final class DelayedPostTask implements Runnable {
	private QMOfsActivity activity;

	DelayedPostTask(QMOfsActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		try {
			Thread.sleep(5000L);
			this.activity.mainHandler.post(this.activity.reloadRunnable);
		} catch (InterruptedException ie) {
			Thread.currentThread().interrupt();
		}
	}
}
