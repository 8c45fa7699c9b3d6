/*
 * Draws a GL texture onto an EGL window surface, either a SurfaceTexture (used for preview) or a
 * Surface (used for encoder input). The call order matters: init stores the context, then
 * initWithTexture or initWithSurface creates the window surface, and setOesMode creates the
 * filter. After that, setFilterSize, resize, renderAt and present run per frame, and release runs
 * at the end. Every GL call first makes this window surface current, because several surfaces
 * share one GL context on the same thread.
 */
package com.qiniu.pili.droid.shortvideo.media.render.engine;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.qiniu.pili.droid.shortvideo.gl.egl.EglContext;
import com.qiniu.pili.droid.shortvideo.gl.egl.EglWindowSurface;
import com.qiniu.pili.droid.shortvideo.gl.filter.GlFilter;
import com.qiniu.pili.droid.shortvideo.graphics.filter.scale.ScaleFilter;

public class EngineOutput {
    private GlFilter outputFilter;
    private Context context;
    private EglWindowSurface glRenderer;
    private boolean oesMode;

    public boolean init(Context context) {
        this.context = context;
        return true;
    }

    public void resize(int width, int height) {
        // Only in OES mode does the output size change the ScaleFilter's size; in plain mode
        // resize is ignored.
        if (oesMode) {
            glRenderer.makeCurrent();
            outputFilter.setFilterSize(width, height);
        }
    }

    public long renderAt(Object texture, long pts) {
        glRenderer.makeCurrent();
        // The texture argument must be a boxed Integer texture id, or the cast throws.
        outputFilter.drawTexture((int) texture, true);
        // Multiplies pts by 1000, so a microsecond pts of 33_333 becomes 33_333_000, the
        // nanosecond scale of EGL presentation time.
        glRenderer.setPresentationTime(pts * 1000);
        return 0;
    }

    public void present() {
        glRenderer.makeCurrent();
        // swapBuffers pushes the drawn frame to the surface's consumer.
        glRenderer.swapBuffers();
    }

    public void release() {
        // A null glRenderer makes release a no-op. The filter is released while this surface is
        // current, so setOesMode must have been called beforehand.
        if (glRenderer != null) {
            glRenderer.makeCurrent();
            outputFilter.release();
            glRenderer.release();
            glRenderer = null;
        }
    }


    public void initWithTexture(EglContext glContext, SurfaceTexture surfaceTexture) {
        glRenderer = new EglWindowSurface(glContext, surfaceTexture);
    }

    public void initWithSurface(EglContext glContext, Surface surface) {
        glRenderer = new EglWindowSurface(glContext, surface, false);
    }

    public void setOesMode(boolean oesMode) {
        // Must follow initWithTexture or initWithSurface, because makeCurrent needs glRenderer.
        this.oesMode = oesMode;
        glRenderer.makeCurrent();
        if (this.oesMode) {
            outputFilter = new ScaleFilter(context);
        } else {
            outputFilter = new GlFilter(context);
        }
        outputFilter.init();
    }

    public void setFilterSize(int width, int height) {
        glRenderer.makeCurrent();
        // In OES mode the size describes the content that ScaleFilter fits into the resize size;
        // in plain mode it is the filter size itself.
        if (oesMode) {
            ((ScaleFilter) outputFilter).setContentSize(width, height);
        } else {
            outputFilter.setFilterSize(width, height);
        }
    }
}
