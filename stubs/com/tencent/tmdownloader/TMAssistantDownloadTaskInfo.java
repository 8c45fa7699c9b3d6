// Stand-in for a running task's state.
package com.tencent.tmdownloader;

public class TMAssistantDownloadTaskInfo {
    public final String mUrl, mSavePath;
    public final int mState;
    public final long mReceiveDataLen, mTotalDataLen;

    public TMAssistantDownloadTaskInfo(String url, String savePath, int state, long received, long total) {
        mUrl = url; mSavePath = savePath; mState = state; mReceiveDataLen = received; mTotalDataLen = total;
    }
}
