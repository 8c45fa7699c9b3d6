package com.tencent.ilivesdk.avmediaservice_interface;

// Stand-in for the live SDK's interface AVMediaRecordInterface (not in the first commit).
public interface AVMediaRecordInterface {
    public interface CatonListener {
        void onCaton();
    }
    public interface OnChangeAnchorGearListener {
        void onComplete(int i, String s);
    }
    void init(android.content.Context context, android.view.View view, com.tencent.ilivesdk.avmediaservice_interface.MediaBaseInterface.IPlayerStatusNotify callback, int scaleType);
    void setEnableFocus(boolean enableFocus);
    void openAVStream(com.tencent.ilivesdk.avmediaservice_interface.model.AVMediaRequestInfo mediaInfo);
    com.tencent.ilivesdk.avmediaservice_interface.MediaBeautyInterface getBeautyInterface();
    void setBackground(android.graphics.Bitmap bitmap, android.graphics.Rect outRect);
    void setProfile(Object profile);
    void switchRenderView(android.view.ViewGroup videoView);
    void pauseVideo();
    void resumeVideo();
    void close();
    android.graphics.Bitmap getLastFrame();
    android.os.Bundle getVideoSize();
    android.os.Bundle getAVQualityInfo();
    String getQualityTips();
    void setRoomCoverBmpAndType(int roomCoverType, android.graphics.Bitmap roomCoverBmp);
    int getRoomAVSDKType();
    void setCatonListener(CatonListener catonListener);
    void startRateEstimate(com.tencent.ilivesdk.avmediaservice.IRateEstimateStatusCallback callback);
    void stopRateEstimate();
    void setGear(long roomId, long anchorId, int gear, int definition, OnChangeAnchorGearListener changeAnchorGearListener);
    int getGear();
}
