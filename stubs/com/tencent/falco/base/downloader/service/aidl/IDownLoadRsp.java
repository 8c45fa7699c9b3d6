package com.tencent.falco.base.downloader.service.aidl;

// Stand-in for the live SDK's class IDownLoadRsp (not in the first commit).
public class IDownLoadRsp {
    public static class Stub {
        public void rsp2Client(com.tencent.falco.base.downloader.service.aidl.DownLoadInfo info) throws android.os.RemoteException {}
        public java.lang.Object/*?*/ asInterface(android.os.IBinder iBinder) { return null; }
    }
    public android.os.IBinder asBinder() { return null; }
}
