package com.tencent.falco.base.downloader.service.aidl;

import android.os.IBinder;

// Stand-in for the live SDK's download request/response record passed between client and service.
public class DownLoadInfo {
    public String pid;
    public int cmd;
    public String url;
    public String filepath;
    public int priority;
    public int maxSpeedLimit;
    public int state;
    public int errorCode;
    public long fileLength;
    public int filePercentage;
    public int filedownloadspeed;
    public IBinder rsp;
}
