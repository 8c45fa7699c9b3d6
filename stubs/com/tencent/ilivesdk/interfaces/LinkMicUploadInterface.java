package com.tencent.ilivesdk.interfaces;

// Stand-in for the live SDK's interface LinkMicUploadInterface (not in the first commit).
public interface LinkMicUploadInterface {
    void startUpload();
    com.tencent.ilive.pages.room.datamodel.UidInfo uid = null;
    java.util.List sig = null;
    int linkMicType = 194;
    java.lang.Object/*?*/ videoSourceBitmap = null;
    default java.lang.Object/*?*/ notifyListeners(int i, java.util.HashMap<java.lang.Object,java.lang.Object> hashMap) { return null; }
    void startLinkMic();
    void stopLinkMic();
    void stopUpload();
    boolean enableReceiveAudio(boolean enable);
    void resumeLinkMic();
    void pauseLinkMic();
    void startPreview();
    void release();
}
