package com.tencent.ilivesdk.opengl.render;

// Stand-in for the live SDK's class SubViewParam (not in the first commit).
public class SubViewParam {
}
