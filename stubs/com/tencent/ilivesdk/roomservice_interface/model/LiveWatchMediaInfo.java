package com.tencent.ilivesdk.roomservice_interface.model;

// Stand-in for the live SDK's class LiveWatchMediaInfo (not in the first commit).
public class LiveWatchMediaInfo {
    public boolean forceSwitch;
    public int mLevel;
    public Object isOriginStream;
    public Object firstPlayLevel;
    public Object firstPlayIsOrigin;
    public String first_play_url;
    public boolean isPreload;
    public String mUrl;
    public Object mUrlHigh;
    public Object mUrlLow;
    public byte[] sig;
    public com.tencent.ilivesdk.roomservice_interface.model.LiveVideoStatus mVideoStatus;
    public Object curServiceFrameInfo;
    public com.tencent.ilivesdk.roomservice_interface.model.streaminfo.ServiceStreamInfo serviceStreamInfo;
    public Object sugLevel;
}
