package com.tencent.ilivesdk.avmediaservice.push;

// Stand-in for the live SDK's class AVMediaPushMgr (not in the first commit).
public class AVMediaPushMgr {
    public static interface VideoStateAdapter {
        com.tencent.ilivesdk.avmediaservice.logic.VideoQuality getVideoQuality();
        void updateVideoQuality(com.tencent.ilivesdk.avmediaservice.logic.VideoQuality quality);
        com.tencent.ilivesdk.avmediaservice.logic.VideoStatus getVideStatus();
        void updateVideoStatus(com.tencent.ilivesdk.avmediaservice.logic.VideoStatus Status);
        void onPlayOver(String eventMsg);
        int getRoomType();
        long getRoomId();
        long getAnchorUin();
        void onBeautyChange(int beauty, int whiten);
    }
    public AVMediaPushMgr(com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceAdapter aVMediaServiceAdapter, com.tencent.ilivesdk.avmediaservice.push.AVMediaPushMgr.VideoStateAdapter videoStateAdapter, com.tencent.ilivesdk.avmediaservice_interface.MediaBaseInterface.IPlayerStatusNotify iPlayerStatusNotify, com.tencent.ilivesdk.avmediaservice.logic.MediaDataReporter mediaDataReporter) {}
    public void unInit() {}
}
