package com.tencent.ilivesdk.opengl.render;

// Stand-in for the live SDK's class AbsMVDirector (not in the first commit).
public class AbsMVDirector {
    public void updateProjection(int i, int i2) {}
    public boolean handleGyroscopeEvent(float f, float f2) { return false; }
    public boolean handleTouchEvent(android.view.MotionEvent motionEvent) { return false; }
    public void resetOrientation(int i, float f) {}
    public void fullScreen(boolean b) {}
    public void shot(com.tencent.ilivesdk.opengl.render.MVRenderProgram program, int width, int height) {}
    public void shot(com.tencent.ilivesdk.opengl.render.MVRenderProgramOES program, int width, int height) {}
    public void resetOrientation() {}
    public void resetOrientation(float angleX, float angleY) {}
}
