/*
 * Remote interface of the download queue: check whether a URL is queued, add a URL, and read the
 * queue length. Each call may throw RemoteException across the binder.
 */
package com.jalvatia.monitor;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * 下载队列(Binder接口 com.jalvatia.monitor.IArchiveDownloadQueue)
 */
public interface ArchiveDownloadQueue extends IInterface {
	boolean isAddedToDownloadQueue(String url) throws RemoteException;

	void addToDownloadQueue(String url) throws RemoteException;

	int getSize() throws RemoteException;
}
