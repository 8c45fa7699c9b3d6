package com.tencent.ilivesdk.opengl.render;

// Stand-in for the live SDK's class GLRenderOES (not in the first commit).
public class GLRenderOES {
}
