package com.tencent.falco.base.downloader.service.aidl;

// Stand-in for the live SDK's class DownLoadInfo (not in the first commit).
public class DownLoadInfo {
    public java.lang.Object/*?*/ cmd;
    public java.lang.CharSequence url;
    public java.lang.Object/*?*/ filepath;
    public java.lang.Object/*?*/ priority;
    public java.lang.Object/*?*/ maxSpeedLimit;
    public org.json.JSONObject state;
    public int errorCode;
    public java.lang.Object/*?*/ fileLength;
    public int filePercentage;
    public java.lang.Object/*?*/ filedownloadspeed;
    public android.os.IBinder rsp;
    public java.lang.CharSequence pid;
}
