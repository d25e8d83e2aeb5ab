/*
 * Handler owned by ApkDownloadThread that turns its messages into toasts. Message 1 comes after
 * the progress ticker sees 100, and message 2 after a download IOException. Message 0, the
 * progress text from ProgressTickTask, falls to default and is dropped.
 */
package com.valneno.sdkoffer;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class DownloadCompleteHandler extends Handler {
	private ApkDownloadThread downloadThread;

	DownloadCompleteHandler(ApkDownloadThread downloadThread) {
		this.downloadThread = downloadThread;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			Toast.makeText(this.downloadThread.activity,
					"下载完成,安装注册登陆使用3分钟即可获得积分", 1).show();
			break;
		case 2:
			Toast.makeText(this.downloadThread.activity, "下载失败", 1).show();
			break;
		default:
			break;
		}
	}
}
