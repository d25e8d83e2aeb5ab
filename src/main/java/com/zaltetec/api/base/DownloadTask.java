/*
 * Runs DownloadFile.download off the UI thread. A RuntimeException is reported as onDownloadError
 * on the background thread.
 */
package com.zaltetec.api.base;

import android.os.AsyncTask;

/**
 * 在后台执行DownloadFile的下载
 */
class DownloadTask extends AsyncTask<Void, Void, Void> {
	private final DownloadFile file;

	DownloadTask(DownloadFile file) {
		this.file = file;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			DownloadFile.download(file);
		} catch (RuntimeException e) {
			file.listener.onDownloadError();
		}
		return null;
	}
}
