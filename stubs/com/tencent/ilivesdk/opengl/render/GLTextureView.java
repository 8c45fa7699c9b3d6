package com.tencent.ilivesdk.opengl.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.TextureView;

// Stand-in for the live SDK's GL texture view (a GLSurfaceView over a TextureView): keeps the renderer and its
// settings; with no GL thread here, queued events and render requests are not run.
public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    public static final int RENDERMODE_WHEN_DIRTY = 0;
    public static final int RENDERMODE_CONTINUOUSLY = 1;

    private GLSurfaceView.Renderer renderer;
    private int eglContextClientVersion;
    private boolean preserveEGLContextOnPause;
    private int renderMode = RENDERMODE_CONTINUOUSLY;
    private boolean paused;

    public GLTextureView(Context context) {
        this(context, null);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setEGLContextClientVersion(int version) { eglContextClientVersion = version; }
    public void setPreserveEGLContextOnPause(boolean preserve) { preserveEGLContextOnPause = preserve; }
    public void setRenderer(GLSurfaceView.Renderer renderer) { this.renderer = renderer; }
    public void setRenderMode(int renderMode) { this.renderMode = renderMode; }
    public int getRenderMode() { return renderMode; }
    public void queueEvent(Runnable r) {}
    public void requestRender() {}
    public void onPause() { paused = true; }
    public void onResume() { paused = false; }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {}

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {}

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        surfaceDestroyed(surface);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {}

    public void surfaceDestroyed(SurfaceTexture surface) {}
}
