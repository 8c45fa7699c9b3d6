/*
 * Wraps one EGL window surface created on an EglContext's display and config. makeCurrent binds it
 * with that context, and swapBuffers posts the frame. For an encoder input, setPresentationTime
 * goes before swapBuffers so the posted frame carries that timestamp in nanoseconds.
 */
package com.qiniu.pili.droid.shortvideo.gl.egl;

import android.opengl.EGL14;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;

/** A window surface on a Surface or SurfaceTexture (the preview or an encoder input). */
public class EglWindowSurface {
    private final EglContext egl;
    private final Object window;
    private final boolean releaseWindow;
    private EGLSurface surface;

    public EglWindowSurface(EglContext egl, Object window) { this(egl, window, false); }

    /** releaseWindow: whether release() also releases the given Surface. */
    public EglWindowSurface(EglContext egl, Object window, boolean releaseWindow) {
        this.egl = egl;
        this.window = window;
        this.releaseWindow = releaseWindow;
        surface = EGL14.eglCreateWindowSurface(egl.display, egl.config, window, new int[]{EGL14.EGL_NONE}, 0);
    }

    public void makeCurrent() { EGL14.eglMakeCurrent(egl.display, surface, surface, egl.context); }

    /**
     * Returns false when EGL fails to post the frame.
     */
    public boolean swapBuffers() { return EGL14.eglSwapBuffers(egl.display, surface); }

    public void setPresentationTime(long nanos) { EGLExt.eglPresentationTimeANDROID(egl.display, surface, nanos); }

    public void release() {
        if (surface != null) EGL14.eglDestroySurface(egl.display, surface);
        surface = null;
        // A SurfaceTexture window is never released here, even with the flag set.
        if (releaseWindow && window instanceof android.view.Surface) ((android.view.Surface) window).release();
    }
}
