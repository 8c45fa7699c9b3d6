/*
 * Hosts a GLRenderRoot as the renderer of a GLSurfaceView and, through IGLRenderCallback, lets
 * that root queue work on the GL thread, request frames, pause or resume the GL thread and change
 * the render mode. Every constructor builds the root before calling initial. initial chooses the
 * GLES version, keeps the EGL context over pauses, registers the root as renderer and callback,
 * may open a sub view for the render type, and sets the speed and dirty modes. Lifecycle pauses
 * and resumes reach both the GL thread and the root.
 */
package com.tencent.ilivesdk.opengl.render;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;
import android.util.AttributeSet;

import com.tencent.ilivesdk.opengl.interfaces.IGLRenderCallback;
import com.tencent.ilivesdk.opengl.interfaces.IGLRenderFunc;

import java.lang.ref.WeakReference;

/**
 * The render root's host on a GLSurfaceView, the surface-view twin of GLRenderTextureView.
 */
public class GLRenderSurfaceView extends GLSurfaceView implements IGLRenderCallback {
    private static final String TAG = "Render|GLRenderSurfaceView";

    /**
     * Built in every constructor before initial runs, so initial and every callback can use it
     * without a null check.
     */
    public GLRenderRoot mRenderRoot = null;

    public GLRenderSurfaceView(Context context, boolean bDirtyActive) {
        super(context);
        mRenderRoot = new GLRenderRoot(this);
        initial(new WeakReference<>(context), bDirtyActive, 0);
    }

    public GLRenderSurfaceView(Context context, AttributeSet attrs, boolean bDirtyActive) {
        super(context, attrs);
        mRenderRoot = new GLRenderRoot(this);
        initial(new WeakReference<>(context), bDirtyActive, 0);
    }

    public GLRenderSurfaceView(Context context, int renderType, boolean bDirtyActive) {
        super(context);
        mRenderRoot = new GLRenderRoot(this);
        initial(new WeakReference<>(context), bDirtyActive, renderType);
    }

    public GLRenderSurfaceView(Context context, AttributeSet attrs, int renderType, boolean bDirtyActive) {
        super(context, attrs);
        mRenderRoot = new GLRenderRoot(this);
        initial(new WeakReference<>(context), bDirtyActive, renderType);
    }

    private void initial(WeakReference<Context> weakContext, boolean bDirtyActive, int renderType) {
        ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo ci = am.getDeviceConfigurationInfo();

        // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 is ES 2.0; a
        // device reporting 0x30000 also passes.
        final boolean supportsEs2 = ci != null && ci.reqGlEsVersion >= 0x20000;
        if (supportsEs2) {
            // GLSurfaceView needs the client version before setRenderer, so this must come first.
            setEGLContextClientVersion(2);
        }

        setPreserveEGLContextOnPause(true);

        // setRenderer starts the GL thread and may be called only once; setRenderMode in
        // callRenderMode works only after it.
        setRenderer(mRenderRoot);
        mRenderRoot.setRenderCallback(this);

        // The constructors without a render type pass 0, which goes through this same check.
        if (mRenderRoot.isValidRenderType(renderType)) {
            mRenderRoot.createSubView(65535, new Rect(), renderType, 1);
        }

        // The speed mode follows bDirtyActive: 0 when it is set, 3 when it is not.
        if (bDirtyActive) {
            mRenderRoot.setSpeedMode(0);
        } else {
            mRenderRoot.setSpeedMode(3);
        }
        mRenderRoot.setDirtyMode(bDirtyActive);
    }

    @Override
    public void callQueueEvent(Runnable runnable) {
        queueEvent(runnable);
    }

    @Override
    public void callRequestRender() {
        requestRender();
    }

    /**
     * Goes straight to GLSurfaceView, past the override below, so only the GL thread pauses and
     * the root is not told again.
     */
    @Override
    public void callPause() {
        super.onPause();
    }

    @Override
    public void callResume() {
        super.onResume();
    }

    @Override
    public void callRenderMode(int renderMode){
        setRenderMode(renderMode);
    }

    public IGLRenderFunc getProxy() {
        return mRenderRoot;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The GL thread pauses first, then the root is told.
        mRenderRoot.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mRenderRoot.resume();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surface) {
        super.surfaceDestroyed(surface);
        // The flag is cleared after the surface is gone, so the root knows it must wait for a new
        // one.
        mRenderRoot.mSurfaceCreated = false;
    }
}
