package com.tencent.falco.base.downloader.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

// Stand-in for the live SDK's AIDL response channel from the download service (in-process binder).
public interface IDownLoadRsp extends IInterface {
    void rsp2Client(DownLoadInfo info) throws RemoteException;

    abstract class Stub extends Binder implements IDownLoadRsp {
        private static final String DESCRIPTOR = IDownLoadRsp.class.getName();

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Unlike AIDL-generated code, there is no Proxy: asInterface returns null for another
         * process's binder.
         */
        public static IDownLoadRsp asInterface(IBinder binder) {
            return binder == null ? null : (IDownLoadRsp) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
