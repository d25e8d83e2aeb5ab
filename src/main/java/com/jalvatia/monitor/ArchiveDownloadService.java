/*
 * Downloads one APK per URL. enqueue drops duplicate URLs and starts a size fetch on a four-thread
 * pool. The size comes back as message 4 and is split into up to three sections downloaded in
 * parallel, and each section reports its status as message 5. When the sections finish, the config
 * row is marked and the file is opened for install, or a failure toast is shown. sections is only
 * touched from main-looper messages, while queue is shared with binder threads and guarded by its
 * own lock.
 */
package com.jalvatia.monitor;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.jalvatia.device.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载服务：取大小、分段下载、完成后打开安装
 */
public class ArchiveDownloadService extends Service {
	private static final int SECTIONS = 3;

	private ExecutorService pool;
	private ArchiveDownloadBinder binder;
	/**
	 * A LinkedHashSet keeps insertion order and rejects duplicates, so a URL that is already
	 * downloading is not started again.
	 */
	private final Set<String> queue = new LinkedHashSet<String>();
	/** 每个URL各分段的状态：0 下载中，3 完成，2 失败 */
	private final Map<String, int[]> sections = new HashMap<String, int[]>();

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(ArchiveDownloadService.this, "开始下载", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Logger.i("ArchiveDownloadService", "section " + msg.arg1 + ": " + msg.arg2 + " bytes of " + msg.obj);
				break;
			case 4:
				startSections((String) msg.obj, msg.arg1);
				break;
			case 5:
				sectionOver((String) msg.obj, msg.arg1, msg.arg2);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		pool = Executors.newFixedThreadPool(4);
	}

	@Override
	public void onDestroy() {
		pool.shutdownNow();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		if (binder == null) {
			binder = new ArchiveDownloadBinder(this);
		}
		return binder;
	}

	boolean isQueued(String url) {
		synchronized (queue) {
			return queue.contains(url);
		}
	}

	void enqueue(String url) {
		boolean added;
		synchronized (queue) {
			added = queue.add(url);
		}
		if (added) {
			// Only a newly added URL starts work. The size runnable reports back through the
			// main-looper handler.
			pool.execute(new FetchPackageSizeRunnable(this, url, handler));
		}
	}

	int queueSize() {
		synchronized (queue) {
			return queue.size();
		}
	}

	private void startSections(String url, int size) {
		// A size of zero or less ends the download as failed.
		if (size <= 0) {
			end(url, false);
			return;
		}
		// For example, size 10 gives part 3 and the ranges 0-2, 3-5 and 6-9, with the last section
		// taking the remainder. Size 2 gives a single section 0-1.
		int count = size < SECTIONS ? 1 : SECTIONS;
		int part = size / count;
		// A fresh all-zero array marks every section as still running, and it replaces any earlier
		// entry for the URL.
		sections.put(url, new int[count]);
		for (int i = 0; i < count; i++) {
			int end = i == count - 1 ? size - 1 : (i + 1) * part - 1;
			pool.execute(new ArchiveSectionDownloader(this, url, i * part, end, i, handler, true));
		}
	}

	private void sectionOver(String url, int sid, int status) {
		int[] states = sections.get(url);
		// Reports for an unknown URL or an out-of-range section are ignored, including late
		// reports that arrive after the entry was removed.
		if (states == null || sid >= states.length) {
			return;
		}
		states[sid] = status;
		boolean allDone = true;
		boolean allReported = true;
		boolean failed = false;
		for (int state : states) {
			allDone &= state == 3;
			allReported &= state != 0;
			failed |= state == 2;
		}
		// The download finishes once every section has succeeded, or once none is still running
		// and at least one has failed; a failure alone waits for the others. For example, states
		// {3,2,0} wait, while {3,2,3} end as failed.
		if (allDone || (allReported && failed)) {
			sections.remove(url);
			end(url, allDone);
		}
	}

	/** 分段已写入同一个文件，无需合并 */
	private void end(String url, boolean done) {
		ContentValues values = new ContentValues();
		// The config table gets 2 for success and 3 for failure.
		values.put("status", done ? 2 : 3);
		DownloadDatabase.getInstance(this).update("config", values, "url=?", new String[] { url });
		synchronized (queue) {
			queue.remove(url);
		}
		if (done) {
			// The file name is the decoded last path segment of the URL, inside the DownloadUtils
			// download path.
			File file = new File(DownloadUtils.getDownloadPath(), Uri.decode(Uri.parse(url).getLastPathSegment()));
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			// NEW_TASK is needed because a Service, not an Activity, starts the installer view.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			Toast.makeText(this, "下载失败", Toast.LENGTH_SHORT).show();
		}
	}
}
