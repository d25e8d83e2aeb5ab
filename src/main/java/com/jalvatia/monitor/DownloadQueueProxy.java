/*
 * Client side of a Binder call interface for a download queue. Each public method obtains a reply
 * Parcel, passes it to call, reads any result, and recycles the reply in finally. call writes the
 * interface token and, when given, the URL, then sends transaction code 1, 2 or 3 and blocks,
 * because flag 0 is not one-way.
 */
package com.jalvatia.monitor;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 跨进程调用下载队列：调用编号1/2/3与ArchiveDownloadQueueStub一致
 */
final class DownloadQueueProxy implements ArchiveDownloadQueue {
	private static final String DESCRIPTOR = "com.jalvatia.monitor.IArchiveDownloadQueue";
	private IBinder remote;

	DownloadQueueProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	/**
	 * The caller owns reply and must recycle it. A null url writes no string, which is what
	 * getSize relies on.
	 */
	private Parcel call(int code, String url, Parcel reply) throws RemoteException {
		Parcel data = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			if (url != null) {
				data.writeString(url);
			}
			remote.transact(code, data, reply, 0);
			// This must run before any result is read, so that an exception written by the remote
			// side is rethrown here instead of being misread as an int.
			reply.readException();
			return reply;
		} finally {
			data.recycle();
		}
	}

	@Override
	public boolean isAddedToDownloadQueue(String url) throws RemoteException {
		Parcel reply = Parcel.obtain();
		try {
			// A nonzero int means true.
			return call(1, url, reply).readInt() != 0;
		} finally {
			reply.recycle();
		}
	}

	@Override
	public void addToDownloadQueue(String url) throws RemoteException {
		Parcel reply = Parcel.obtain();
		try {
			call(2, url, reply);
		} finally {
			reply.recycle();
		}
	}

	@Override
	public int getSize() throws RemoteException {
		Parcel reply = Parcel.obtain();
		try {
			return call(3, null, reply).readInt();
		} finally {
			reply.recycle();
		}
	}
}
