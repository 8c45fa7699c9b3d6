// Stand-in for the short-video SDK's record settings.
package com.qiniu.pili.droid.shortvideo;

public class PLRecordSetting {
    private long maxRecordDuration = 10_000;
    private boolean speedVariable;
    private String cacheDir, videoFilepath;
    private PLDisplayMode displayMode = PLDisplayMode.FULL;

    public PLRecordSetting setMaxRecordDuration(long v) { maxRecordDuration = v; return this; }
    public long getMaxRecordDuration() { return maxRecordDuration; }
    public PLRecordSetting setRecordSpeedVariable(boolean v) { speedVariable = v; return this; }
    public PLRecordSetting setVideoCacheDir(String v) { cacheDir = v; return this; }
    public PLRecordSetting setVideoFilepath(String v) { videoFilepath = v; return this; }
    public String getVideoFilepath() { return videoFilepath; }
    public PLRecordSetting setDisplayMode(PLDisplayMode v) { displayMode = v; return this; }
}
