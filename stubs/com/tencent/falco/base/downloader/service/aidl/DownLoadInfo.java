package com.tencent.falco.base.downloader.service.aidl;

// Stand-in for the live SDK's class DownLoadInfo (not in the first commit).
public class DownLoadInfo {
    public java.lang.Object/*?*/ cmd;
    public java.lang.Object/*?*/ url;
    public java.lang.Object/*?*/ filepath;
    public java.lang.Object/*?*/ priority;
    public java.lang.Object/*?*/ maxSpeedLimit;
    public java.lang.Object/*?*/ state;
    public java.lang.Object/*?*/ errorCode;
    public java.lang.Object/*?*/ fileLength;
    public java.lang.Object/*?*/ filePercentage;
    public java.lang.Object/*?*/ filedownloadspeed;
    public java.lang.Object/*?*/ rsp;
    public java.lang.Object/*?*/ pid;
}
