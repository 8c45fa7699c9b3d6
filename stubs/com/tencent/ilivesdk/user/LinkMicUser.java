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
}
