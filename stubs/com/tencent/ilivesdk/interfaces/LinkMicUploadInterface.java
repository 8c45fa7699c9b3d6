package com.tencent.ilivesdk.interfaces;

// Stand-in for the live SDK's interface LinkMicUploadInterface (not in the first commit).
public interface LinkMicUploadInterface {
    void startUpload();
    java.lang.Object/*?*/ mediaRoom = null;
    java.lang.Object/*?*/ rootView = null;
    long uid = 0;
    java.util.List sig = null;
    int linkMicType = 194;
    java.lang.Object/*?*/ videoSourceBitmap = null;
    default java.lang.Object/*?*/ notifyListeners(int i, java.util.HashMap<java.lang.Object,java.lang.Object> hashMap) { return null; }
    void startLinkMic();
    java.lang.Object/*?*/ toUid = null;
    void stopLinkMic();
    java.lang.Object/*?*/ AVConfig = null;
    void stopUpload();
    boolean enableReceiveAudio(boolean enable);
    void resumeLinkMic();
    void pauseLinkMic();
    void startPreview();
    void release();
    java.lang.Object/*?*/ MediaSdkHelper = null;
}
