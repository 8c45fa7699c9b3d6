package com.tencent.ilivesdk.avmediaservice.proxy;

// Stand-in for the live SDK's interface PreviewPlayerInterface (not in the first commit).
public interface PreviewPlayerInterface {
    void close();
    java.lang.String getQualityTips();
    com.tencent.ilivesdk.avmediaservice_interface.MediaBeautyInterface getBeautyInterface();
    int getGear();
    android.graphics.Bitmap getLastFrame();
    int getRoomAVSDKType();
    android.os.Bundle getVideoSize();
    void init(android.content.Context context, android.view.ViewGroup viewGroup);
    void pauseVideo();
    void resumeVideo();
    void setBackground(android.graphics.Bitmap bitmap, android.graphics.Rect rect);
    void setEnableFocus(boolean b);
    void setGear(long l, long l2, int i, int i2, com.tencent.ilivesdk.avmediaservice_interface.AVMediaRecordInterface.OnChangeAnchorGearListener onChangeAnchorGearListener);
    void setProfile(java.lang.Object o);
    void setRoomCoverBmpAndType(int i, android.graphics.Bitmap bitmap);
    void startPreview();
    void switchRenderView(android.view.ViewGroup viewGroup);
    void changeBeautyMode(int mode);
    android.os.Bundle getAVQualityInfo();
    int getCameraId();
    boolean isMirror();
    void mirrorCamera(boolean isMirror);
    boolean setFocus(android.graphics.Rect focusRect);
    void setVideoFilter(String filterName, float level);
    void setupCosmeticsLevel(int type, int color);
    void switchCamera();
    boolean isSupportBeautyRender();
    boolean isUseBeautyRender();
    void setBeauty(int beauty);
    void setWhiten(int white);
}
