package com.tencent.ilivesdk.opengl.render;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.tencent.ilivesdk.opengl.interfaces.ISurfaceTextureRenderListener;

// Stand-in for the live SDK's render of an external (OES) texture: the surface the player draws to is made by the
// GL device, so there is none here.
public class GLRenderOES extends GLRender {
    protected ISurfaceTextureRenderListener surfaceTextureRenderListener;
    protected SurfaceTexture.OnFrameAvailableListener frameAvailableListener;

    public void setSurfaceTextureRenderListener(ISurfaceTextureRenderListener listener) { surfaceTextureRenderListener = listener; }
    public void setOnFrameAvailableListener(SurfaceTexture.OnFrameAvailableListener listener) { frameAvailableListener = listener; }
    public SurfaceTexture getVideoTexture() { return null; }
    public Surface getSurface() { return null; }
}
