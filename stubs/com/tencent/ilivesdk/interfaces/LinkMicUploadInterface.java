package com.tencent.ilivesdk.interfaces;

// Stand-in for the live SDK's interface of a link mic user that also uploads its own stream.
public interface LinkMicUploadInterface {
    void startUpload();
    void startLinkMic();
    void stopLinkMic();
    void stopUpload();
    boolean enableReceiveAudio(boolean enable);
    void resumeLinkMic();
    void pauseLinkMic();
    void startPreview();
    void release();
}
