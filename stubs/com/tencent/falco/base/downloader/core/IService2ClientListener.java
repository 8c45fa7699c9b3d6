package com.tencent.falco.base.downloader.core;

// Stand-in for the live SDK's interface IService2ClientListener (not in the first commit).
public interface IService2ClientListener {
    void onResponse(com.tencent.falco.base.downloader.service.aidl.DownLoadInfo downLoadInfo);
}
