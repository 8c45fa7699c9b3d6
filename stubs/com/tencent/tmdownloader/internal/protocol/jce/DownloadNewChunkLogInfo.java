// Stand-in for the app-store downloader's chunk log record.
package com.tencent.tmdownloader.internal.protocol.jce;

public class DownloadNewChunkLogInfo {
    public long segId;
    public String taskId = "", downUrl = "", jumpUrl = "", finalDownloadUrl = "", contentType = "", networkType = "";
    public long downSize, costTime, startTime, endTime;
    public int taskResult;
    public byte result;
}
