// Stand-in for the player download proxy's play listener.
package com.tencent.thumbplayer.core.downloadproxy.api;

import java.util.Map;

public interface ITPPlayListener {
    void onDownloadCdnUrlExpired(Map<String, String> cdnInfoMap);
    void onDownloadCdnUrlInfoUpdate(String url, String cdnIP, String cdnUip, String errorCodeStr);
    void onDownloadCdnUrlUpdate(String newUrl);
    void onDownloadError(int module, int errorCode, String errorMsg);
    void onDownloadFinish();
    void onDownloadProgressUpdate(int progress, int maxProgress, long downloadSize, long progressSize, String fileInfo);
    void onDownloadProtocolUpdate(String protocol, String protocolVer);
    void onDownloadStatusUpdate(int statusCode);
    Object onPlayCallback(int msg, Object ext1, Object ext2, Object ext3, Object userData);
    long getAdvRemainTime();
    String getContentType(int clipNo, String fileInfo);
    int getCurrentPlayClipNo();
    long getCurrentPosition();
    String getDataFilePath(int clipNo, String fileInfo);
    long getDataTotalSize(int clipNo, String fileInfo);
    Object getPlayInfo(long infoKey);
    Object getPlayInfo(String key);
    long getPlayerBufferLength();
    int onReadData(int clipNo, String fileInfo, long offset, long length);
    int onStartReadData(int clipNo, String fileInfo, long offset, long length);
    int onStopReadData(int clipNo, String fileInfo, int reason);
}
