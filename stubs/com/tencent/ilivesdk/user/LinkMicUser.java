package com.tencent.ilivesdk.user;

// Stand-in for the live SDK's class LinkMicUser (not in the first commit).
public class LinkMicUser {
    public void setUid(java.lang.String s) {}
    public void setToUid(java.lang.String s) {}
    public void setRoomId(long l) {}
    public void setRootView(android.view.View view) {}
    public void setLinkMicType(com.tencent.ilivesdk.user.LinkMicAVType linkMicAVType) {}
    public void setVideoSourceBitmap(android.graphics.Bitmap bitmap) {}
    public void setRenderRect(android.graphics.Rect rect) {}
    public void setParams(java.util.Map<java.lang.String,java.lang.Object> map) {}
    public void startLinkMic() {}
    public com.tencent.pe.impl.opensdk.MediaRoomOpenSDK mediaRoom;
    public android.view.View rootView;
    public long roomId;
    public java.lang.String toUid;
    public void notifyListeners(int i, java.util.HashMap<java.lang.Object,java.lang.Object> hashMap) {}
    public com.tencent.falco.utils.ThreadCenter ThreadCenter;
    public void stopLinkMic() {}
    public boolean enableReceiveAudio(boolean enable) { return false; }
    public void resumeLinkMic() {}
    public void pauseLinkMic() {}
    public android.graphics.Rect renderRect;
    public java.lang.Object/*?*/ release() { return null; }
}
