/*
 * Wraps a SurfaceTexture and remembers which thread last attached it to a GL context, so repeat
 * attach calls from that thread do nothing.
 */
package com.qiniu.pili.droid.shortvideo.media.image;

import android.graphics.SurfaceTexture;

public class GlTexture {
    public SurfaceTexture surfaceTexture;
    public long ownerThreadId = -1;

    public GlTexture() {
        surfaceTexture = new SurfaceTexture(0);
    }

    public void attach(int id) {
        if (Thread.currentThread().getId() == ownerThreadId) {
            return;
        }
        // Attaching records the current thread; detach resets the owner to -1.
        surfaceTexture.attachToGLContext(id);
        ownerThreadId = Thread.currentThread().getId();
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public void detach() {
        surfaceTexture.detachFromGLContext();
        ownerThreadId = -1;
    }
}
