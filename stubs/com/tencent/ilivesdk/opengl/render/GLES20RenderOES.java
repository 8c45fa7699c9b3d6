package com.tencent.ilivesdk.opengl.render;

// Stand-in for the live SDK's GLES 2.0 render of an external (OES) video texture.
public class GLES20RenderOES extends GLRenderOES {
}
