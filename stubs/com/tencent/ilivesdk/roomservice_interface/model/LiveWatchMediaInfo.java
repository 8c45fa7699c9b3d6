package com.tencent.ilivesdk.roomservice_interface.model;

// Stand-in for the live SDK's class LiveWatchMediaInfo (not in the first commit).
public class LiveWatchMediaInfo {
    public boolean forceSwitch;
    public int mLevel;
    public java.lang.Object/*?*/ isOriginStream;
    public java.lang.Object/*?*/ firstPlayLevel;
    public java.lang.Object/*?*/ firstPlayIsOrigin;
    public String first_play_url;
    public boolean isPreload;
    public String mUrl;
    public java.lang.Object/*?*/ mUrlHigh;
    public java.lang.Object/*?*/ mUrlLow;
    public java.util.List sig;
    public com.tencent.ilivesdk.roomservice_interface.model.LiveVideoStatus mVideoStatus;
    public java.lang.Object/*?*/ curServiceFrameInfo;
    public com.tencent.ilivesdk.roomservice_interface.model.streaminfo.ServiceStreamInfo serviceStreamInfo;
    public java.lang.Object/*?*/ sugLevel;
}
