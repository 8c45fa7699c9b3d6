package com.tencent.ilivesdk.roomservice_interface.model;

// Stand-in for the live SDK's class LiveWatchMediaInfo (not in the first commit).
public class LiveWatchMediaInfo {
    public java.lang.Object/*?*/ forceSwitch;
    public java.lang.Object/*?*/ mLevel;
    public java.lang.Object/*?*/ isOriginStream;
    public java.lang.Object/*?*/ firstPlayLevel;
    public java.lang.Object/*?*/ firstPlayIsOrigin;
    public java.lang.Object/*?*/ first_play_url;
    public java.lang.Object/*?*/ isPreload;
    public java.lang.Object/*?*/ mUrl;
    public java.lang.Object/*?*/ mUrlHigh;
    public java.lang.Object/*?*/ mUrlLow;
    public java.lang.Object/*?*/ sig;
    public com.tencent.ilivesdk.roomservice_interface.model.LiveVideoStatus mVideoStatus;
}
