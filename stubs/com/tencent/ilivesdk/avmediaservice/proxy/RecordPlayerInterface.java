package com.tencent.ilivesdk.avmediaservice.proxy;

// Stand-in for the live SDK's interface RecordPlayerInterface (not in the first commit).
public interface RecordPlayerInterface {
    void init(android.content.Context context, android.view.View view, com.tencent.ilivesdk.avmediaservice.proxy.MediaCoreEventCallback mediaCoreEventCallback);
    com.tencent.ilivesdk.avmediaservice.proxy.HearMediaInfoInterface getHearMediaInfoInterface();
    com.tencent.ilivesdk.avmediaservice_interface.MediaBeautyInterface getBeautyInterface();
    void setEnableFocus(boolean b);
    void openAVStream(com.tencent.ilivesdk.avmediaservice_interface.model.AVMediaRequestInfo aVMediaRequestInfo);
    void pauseVideo();
    void resumeVideo();
    void close();
    String getQualityTips();
    void setRoomCoverBmpAndType(int i, android.graphics.Bitmap bitmap);
    void setGear(long l, long l2, int i, int i2, com.tencent.ilivesdk.avmediaservice_interface.AVMediaRecordInterface.OnChangeAnchorGearListener onChangeAnchorGearListener);
    int getGear();
    boolean setFocus(android.graphics.Rect focusRect);
    int getCameraId();
    void setBackground(android.graphics.Bitmap bitmap, android.graphics.Rect rect);
    void startWithUin(long uin);
    void stopWithUin(long uin);
    void pauseWithUin(long uin);
    void resumeWithUin(long uin);
    void switchRenderView(android.view.ViewGroup containerLayout);
    void changeBeautyMode(int filterType);
    void setupCosmeticsLevel(int cosmeticsType, int level);
    void setVideoFilter(String filterDirName, float blendRatio);
    boolean isMirror();
    void mirrorCamera(boolean state);
    android.os.Bundle getVideoSize();
    android.os.Bundle getAVQualityInfo();
    android.graphics.Bitmap getLastFrame();
    int getRoomAVSDKType();
    void setProfile(Object obj);
    void setBeauty(int beautyParam);
    void setWhiten(int whitenParam);
    void switchCamera();
    com.tencent.mobileqq.pb.MessageMicro getHeartBeatMediaInfo();
    boolean isUseBeautyRender();
    boolean isSupportBeautyRender();
}
