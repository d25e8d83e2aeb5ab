/*
 * Serves the download-queue interface over Binder. The constructor registers this object under a
 * descriptor string. onTransact turns incoming transaction codes into calls on the abstract queue
 * methods that subclasses supply. asInterface gives callers the local object when one exists in
 * the process, and otherwise a DownloadQueueProxy wrapped around the remote binder.
 */
package com.jalvatia.monitor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ArchiveDownloadQueueStub extends Binder implements ArchiveDownloadQueue {
    public ArchiveDownloadQueueStub() {
        // Registering the descriptor is what lets queryLocalInterface in asInterface find this
        // object for callers in the same process, so they skip the proxy.
        attachInterface(this, "com.jalvatia.monitor.IArchiveDownloadQueue");
    }

    /**
     * Cast an IBinder to an ArchiveDownloadQueue interface, generating
     * a proxy if needed.
     */
    public static ArchiveDownloadQueue asInterface(IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        IInterface iin = (IInterface) obj.queryLocalInterface("com.jalvatia.monitor.IArchiveDownloadQueue");
        if (((iin != null) && (iin instanceof ArchiveDownloadQueue))) {
            return ((ArchiveDownloadQueue) iin);
        }
        // A proxy is built only when the binder has no local object for this descriptor that
        // implements ArchiveDownloadQueue.
        return new DownloadQueueProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // Code 1 checks a URL and writes the boolean back as int 1 or 0. Code 2 queues a URL. Code
        // 3 returns the size. Each case first checks the descriptor, so a parcel written for
        // another interface is rejected before anything is read.
        switch (code) {
        case INTERFACE_TRANSACTION: {
            reply.writeString("com.jalvatia.monitor.IArchiveDownloadQueue");
            return true;
        }

        case 1: {
            data.enforceInterface("com.jalvatia.monitor.IArchiveDownloadQueue");
            String _arg0 = data.readString();
            boolean _result = this.isAddedToDownloadQueue(_arg0);
            reply.writeNoException();
            reply.writeInt(((_result) ? (1) : (0)));
            return true;
        }

        case 2: {
            data.enforceInterface("com.jalvatia.monitor.IArchiveDownloadQueue");
            String _arg0 = data.readString();
            this.addToDownloadQueue(_arg0);
            reply.writeNoException();
            return true;
        }

        case 3: {
            data.enforceInterface("com.jalvatia.monitor.IArchiveDownloadQueue");
            int _result = this.getSize();
            reply.writeNoException();
            reply.writeInt(_result);
            return true;
        }
        }

        // Codes this switch does not know fall through to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
