package com.qiniu.pili.droid.shortvideo.gl.egl;

import android.opengl.EGL14;
import android.opengl.EGLSurface;

/** An offscreen surface of the given size, to make a context current without a window. */
public class EglPbufferSurface {
    private final EglContext egl;
    private EGLSurface surface;

    public EglPbufferSurface(EglContext egl, int width, int height) {
        this.egl = egl;
        surface = EGL14.eglCreatePbufferSurface(egl.display, egl.config, new int[]{EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE}, 0);
    }

    public void makeCurrent() { EGL14.eglMakeCurrent(egl.display, surface, surface, egl.context); }

    public void release() {
        if (surface != null) EGL14.eglDestroySurface(egl.display, surface);
        surface = null;
    }
}
