// Stand-in for the short-video SDK's edit settings.
package com.qiniu.pili.droid.shortvideo;

public class PLVideoEditSetting {
    private String source, dest;
    private boolean keepOriginFile;

    public PLVideoEditSetting setSourceFilepath(String v) { source = v; return this; }
    public String getSourceFilepath() { return source; }
    public PLVideoEditSetting setDestFilepath(String v) { dest = v; return this; }
    public String getDestFilepath() { return dest; }
    public PLVideoEditSetting setKeepOriginFile(boolean v) { keepOriginFile = v; return this; }
}
