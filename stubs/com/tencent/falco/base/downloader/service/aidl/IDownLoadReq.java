package com.tencent.falco.base.downloader.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

// Stand-in for the live SDK's AIDL request channel to the download service (in-process binder).
public interface IDownLoadReq extends IInterface {
    void req2Service(DownLoadInfo info) throws RemoteException;

    abstract class Stub extends Binder implements IDownLoadReq {
        private static final String DESCRIPTOR = IDownLoadReq.class.getName();

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Unlike AIDL-generated code, there is no Proxy: asInterface returns null for another
         * process's binder.
         */
        public static IDownLoadReq asInterface(IBinder binder) {
            return binder == null ? null : (IDownLoadReq) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
