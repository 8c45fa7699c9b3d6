// Stand-in for the player download proxy.
package com.tencent.thumbplayer.core.downloadproxy.api;

import android.content.Context;

public interface ITPDownloadProxy {
    int init(Context context, TPDLProxyInitParam param);
    int startPlay(String key, TPDownloadParam param, ITPPlayListener listener);
    String getPlayUrl(int taskId, int urlType);
    void stopPlay(int taskId);
    int pauseDownload(int taskId);
    int resumeDownload(int taskId);
    boolean setClipInfo(int taskId, int clipNo, String key, TPDownloadParam param);
}
