package com.tencent.ilivesdk.opengl.interfaces;

// Stand-in for the live SDK's class IStreamPacket (not in the first commit).
public class IStreamPacket {
    public void onDataArrived(com.tencent.ilivesdk.opengl.data.RenderFrame renderFrame) {}
}
