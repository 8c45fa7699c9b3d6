// Stand-in for the VOD player SDK's settings.
package com.tencent.rtmp;

import java.util.Map;

/**
 * Values are only stored here; this stub's TXVodPlayer.setConfig ignores the config.
 */
public class TXVodPlayConfig {
    private int maxCacheItems;
    private String cacheFolderPath;
    private Map<String, String> headers;

    public void setMaxCacheItems(int v) { maxCacheItems = v; }
    public void setCacheFolderPath(String v) { cacheFolderPath = v; }
    public void setHeaders(Map<String, String> v) { headers = v; }
}
