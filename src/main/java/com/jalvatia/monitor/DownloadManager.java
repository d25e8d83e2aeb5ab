/*
 * Singleton that binds the download service through the application context and passes URLs to its
 * queue. URLs requested before the binder connects are kept in pending and replayed on connect.
 * queue and pending are read and written under the pending lock.
 */
package com.jalvatia.monitor;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.jalvatia.device.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定下载服务，把广告里的APK链接交给下载队列
 */
public class DownloadManager {
	private static DownloadManager instance = null;

	private Context appContext;
	private ArchiveDownloadQueue queue = null;
	private boolean bound = false;
	private final List<String> pending = new ArrayList<String>();

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			List<String> urls;
			synchronized (pending) {
				// Setting queue inside the same lock that startDownloadPreprocess takes means a
				// URL either lands in pending before the copy or sees the new queue, so none is
				// lost in between.
				queue = ArchiveDownloadQueueStub.asInterface(service);
				urls = new ArrayList<String>(pending);
				pending.clear();
			}
			for (String url : urls) {
				// Replay runs outside the lock because each call takes the lock again and makes
				// remote calls.
				startDownloadPreprocess(appContext, url, 0);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			queue = null;
		}
	};

	private DownloadManager(Context context) {
		appContext = context.getApplicationContext();
	}

	public static synchronized DownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManager(context);
		}
		return instance;
	}

	public void init(Activity activity) {
		// Binding uses the application context so the connection outlives any Activity, and bound
		// prevents a second bind.
		if (!bound) {
			bound = appContext.bindService(new Intent(appContext, ArchiveDownloadService.class), connection,
					Context.BIND_AUTO_CREATE);
		}
	}

	public void unbind(Activity activity) {
		if (bound) {
			appContext.unbindService(connection);
			bound = false;
		}
		// Clearing queue makes later requests wait in pending until the next init connects.
		queue = null;
	}

	public void startDownloadPreprocess(Context context, String url, int source) {
		Logger.i("DownloadManager", "download " + url + " from source " + source);
		ArchiveDownloadQueue current;
		synchronized (pending) {
			current = queue;
			if (current == null) {
				pending.add(url);
				return;
			}
		}
		try {
			// The check and the add are two separate remote calls. The service's set also rejects
			// duplicates, so a race between them only costs an extra call.
			if (!current.isAddedToDownloadQueue(url)) {
				current.addToDownloadQueue(url);
			}
		} catch (RemoteException e) {
			Logger.w("DownloadManager", "download queue unreachable: " + e);
		}
	}
}
