package com.tencent.ilivesdk.avmediaservice_interface;

// Stand-in for the live SDK's interface AVMediaPreviewInterface (not in the first commit).
public interface AVMediaPreviewInterface {
    void close();
    android.os.Bundle getAVQualityInfo();
    com.tencent.ilivesdk.avmediaservice_interface.MediaBeautyInterface getBeautyInterface();
    int getGear();
    android.graphics.Bitmap getLastFrame();
    String getQualityTips();
    int getRoomAVSDKType();
    android.os.Bundle getVideoSize();
    void init(android.content.Context context, android.view.ViewGroup viewGroup, int type, com.tencent.ilivesdk.avmediaservice_interface.MediaBaseInterface.IPlayerStatusNotify iPlayerStatusNotify);
    void pauseVideo();
    void resumeVideo();
    void setBackground(android.graphics.Bitmap bitmap, android.graphics.Rect rect);
    void setEnableFocus(boolean enable);
    void setGear(long roomId, long anchorUin, int gear, int scene, com.tencent.ilivesdk.avmediaservice_interface.AVMediaRecordInterface.OnChangeAnchorGearListener onChangeAnchorGearListener);
    void setProfile(Object profile);
    void setRoomCoverBmpAndType(int type, android.graphics.Bitmap bitmap);
    void startPreview();
    void switchRenderView(android.view.ViewGroup viewGroup);
}
