package com.tencent.ilivesdk.opengl.render;

// Stand-in for the live SDK's class GLRenderSpeedController (not in the first commit).
public class GLRenderSpeedController {
    public GLRenderSpeedController(com.tencent.ilivesdk.opengl.interfaces.IGLRenderCallback iGLRenderCallback) {}
    public void onResume() {}
    public void onPause() {}
    public void stop() {}
    public void setMode(int i) {}
}
