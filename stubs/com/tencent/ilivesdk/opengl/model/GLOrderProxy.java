package com.tencent.ilivesdk.opengl.model;

// Stand-in for the live SDK's class GLOrderProxy (not in the first commit).
public class GLOrderProxy {
    public static Object getInstance() { return null; }
}
