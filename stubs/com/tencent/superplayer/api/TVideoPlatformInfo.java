// Stand-in for the video player SDK's platform registration.
package com.tencent.superplayer.api;

public class TVideoPlatformInfo {
    public String pkgName, sdtfrom, appKey;
    public int platform;

    public static class Builder {
        private final TVideoPlatformInfo info = new TVideoPlatformInfo();
        public Builder pkgName(String v) { info.pkgName = v; return this; }
        public Builder platform(int v) { info.platform = v; return this; }
        public Builder sdtfrom(String v) { info.sdtfrom = v; return this; }
        public Builder appKey(String v) { info.appKey = v; return this; }
        public TVideoPlatformInfo build() { return info; }
    }
}
