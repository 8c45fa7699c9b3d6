// Stand-in for the player download proxy factory: there is no native proxy here, so none is handed out (callers then skip preloading).
package com.tencent.thumbplayer.core.downloadproxy.api;

public class TPDownloadProxyFactory {
    public static ITPDownloadProxy getTPDownloadProxy(int serviceType) { return null; }
}
