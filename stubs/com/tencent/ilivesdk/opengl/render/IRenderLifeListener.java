package com.tencent.ilivesdk.opengl.render;

// Stand-in for the live SDK's interface IRenderLifeListener (not in the first commit).
public interface IRenderLifeListener {
}
