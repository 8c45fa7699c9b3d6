// Stand-in for the player download proxy's init parameters.
package com.tencent.thumbplayer.core.downloadproxy.api;

public class TPDLProxyInitParam {
    public final int platform;
    public final String appVer, guid;
    public TPDLProxyInitParam(int platform, String appVer, String guid) { this.platform = platform; this.appVer = appVer; this.guid = guid; }
}
