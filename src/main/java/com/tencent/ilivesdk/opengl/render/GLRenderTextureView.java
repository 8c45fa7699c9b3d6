/*
 * Hosts a GL renderer on a texture-backed view by pairing itself with a GLRenderRoot, which is
 * both the renderer and the object that calls back into this view. Each constructor creates the
 * root first and then runs initial, which sets up the GL version and context handling, registers
 * the root, may create a default sub-view and picks on-demand or continuous drawing. The
 * IGLRenderCallback methods let the root reach the view's queueEvent, requestRender, pause, resume
 * and render-mode calls. Lifecycle overrides call the superclass first and then the root, and
 * surface destruction clears the root's surface flag.
 */
package com.tencent.ilivesdk.opengl.render;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;

import com.tencent.ilivesdk.opengl.interfaces.IGLRenderCallback;
import com.tencent.ilivesdk.opengl.interfaces.IGLRenderFunc;

import java.lang.ref.WeakReference;

public class GLRenderTextureView extends GLTextureView implements IGLRenderCallback {
    private static final String TAG = "Render|GLRenderTextureView";

    public GLRenderRoot mRenderRoot = null;

    public GLRenderTextureView(Context context, boolean bDirtyActive) {
        super(context);
        // The root must exist before initial, which hands it to setRenderer and setRenderCallback.
        mRenderRoot = new GLRenderRoot(this);
        initial(new WeakReference<>(context), bDirtyActive, 0);
    }

    public GLRenderTextureView(Context context, AttributeSet attrs, boolean bDirtyActive) {
        super(context, attrs);
        mRenderRoot = new GLRenderRoot(this);
        initial(new WeakReference<>(context), bDirtyActive, 0);
    }

    public GLRenderTextureView(Context context, int renderType, boolean bDirtyActive) {
        super(context);
        mRenderRoot = new GLRenderRoot(this);
        initial(new WeakReference<>(context), bDirtyActive, renderType);
    }

    public GLRenderTextureView(Context context, AttributeSet attrs, int renderType, boolean bDirtyActive) {
        super(context, attrs);
        mRenderRoot = new GLRenderRoot(this);
        initial(new WeakReference<>(context), bDirtyActive, renderType);
    }

    private void initial(WeakReference<Context> weakContext, boolean bDirtyActive, int renderType) {
        ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo ci = am.getDeviceConfigurationInfo();

        // OpenGL ES 2.0 or newer
        final boolean supportsEs2 = ci != null && ci.reqGlEsVersion >= 0x20000;
        if (supportsEs2) {
            setEGLContextClientVersion(2);
        }

        setPreserveEGLContextOnPause(true);

        // The root draws frames and, through this view as callback, reaches the queue and render
        // requests below.
        setRenderer(mRenderRoot);
        mRenderRoot.setRenderCallback(this);

        // The first two constructors pass 0, so they get a default sub-view only if the root
        // accepts type 0.
        if (mRenderRoot.isValidRenderType(renderType)) {
            // 创建一个默认的渲染器
            mRenderRoot.createSubView(65535, new Rect(), renderType, 1);
        }

        if (bDirtyActive) {
            // 按需绘制
            mRenderRoot.setSpeedMode(0);
        } else {
            // 持续绘制
            mRenderRoot.setSpeedMode(3);
        }
        // The dirty flag is passed on too, so the root knows which of the two speed modes was
        // picked above.
        mRenderRoot.setDirtyMode(bDirtyActive);
    }

    // --------------------------------------------------------------------------------
    // IGLRenderCallback Interface
    // --------------------------------------------------------------------------------
    @Override
    public void callQueueEvent(Runnable runnable) {
        queueEvent(runnable);
    }

    @Override
    public void callRequestRender() {
        requestRender();
    }

    @Override
    public void callPause() {
        // Calls the superclass directly, skipping this class's onPause, so mRenderRoot.pause() is
        // not run from here.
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

    /**
     * Callers drive rendering through the root's IGLRenderFunc methods, not through the view.
     */
    public IGLRenderFunc getProxy() {
        return mRenderRoot;
    }

    @Override
    public void onPause() {
        super.onPause();
        mRenderRoot.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mRenderRoot.resume();
    }

    @Override
    public void surfaceDestroyed(SurfaceTexture surface) {
        super.surfaceDestroyed(surface);
        // Runs after the superclass has handled the surface, so the root sees it as gone and must
        // wait for a new one.
        mRenderRoot.mSurfaceCreated = false;
    }
}
