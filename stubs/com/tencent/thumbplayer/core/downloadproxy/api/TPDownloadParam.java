// Stand-in for the player download proxy's task parameters.
package com.tencent.thumbplayer.core.downloadproxy.api;

import java.util.ArrayList;
import java.util.Map;

public class TPDownloadParam {
    public final ArrayList<String> urls;
    public final int dlType;
    public final Map<String, Object> extInfo;
    public TPDownloadParam(ArrayList<String> urls, int dlType, Map<String, Object> extInfo) { this.urls = urls; this.dlType = dlType; this.extInfo = extInfo; }
}
