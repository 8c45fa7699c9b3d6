// Stand-in for the app-store downloader's settings.
package com.tencent.tmdownloader;

public class TMAssistantDownloadSettingClient {
    boolean wifiOnly;
    int maxTaskNum = 2;

    public void setDownloadSDKWifiOnly(boolean v) { wifiOnly = v; }
    public void setDownloadSDKMaxTaskNum(int v) { maxTaskNum = v; }
}
