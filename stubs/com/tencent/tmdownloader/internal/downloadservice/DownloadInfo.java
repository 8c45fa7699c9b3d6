// Stand-in for the app-store downloader's task record.
package com.tencent.tmdownloader.internal.downloadservice;

public class DownloadInfo {
    public String mURL, mFileName, mTaskPackageName, mExtraData, mContentType;
    public int mStatus;
    public long mReceivedBytes, mTotalBytes, mCreateTime;
}
