package com.tencent.falco.base.downloader.service.aidl;

// Stand-in for the live SDK's class IDownLoadReq (not in the first commit).
public class IDownLoadReq {
    public static class Stub {
        public com.tencent.falco.base.downloader.service.aidl.IDownLoadReq asInterface(android.os.IBinder iBinder) { return null; }
        public void req2Service(com.tencent.falco.base.downloader.service.aidl.DownLoadInfo req) throws android.os.RemoteException {}
    }
    public void req2Service(com.tencent.falco.base.downloader.service.aidl.DownLoadInfo downLoadInfo) {}
}
