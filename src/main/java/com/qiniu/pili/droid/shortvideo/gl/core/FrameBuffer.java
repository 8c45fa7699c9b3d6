/*
 * Owns one offscreen framebuffer and its texture at a given size, so a filter can render into it
 * and pass the texture on. setSize creates the pair lazily and rebuilds it when the size changes,
 * and release deletes both and clears the arrays.
 */
package com.qiniu.pili.droid.shortvideo.gl.core;

import android.opengl.GLES20;

import com.qiniu.pili.droid.shortvideo.util.GlGeometry;

public class FrameBuffer {

    private int[] framebufferIds;
    private int[] textureIds;

    private int width;
    private int height;

    public void setSize(int width, int height) {
        // A size change releases the old buffer so it is created again below
        if (framebufferIds != null && (this.width != width || this.height != height)) {
            release();
        }
        // This branch runs on first use, after release, or after the size-change release above, so
        // calling again with an unchanged size reuses the existing buffer.
        if (framebufferIds == null) {
            this.width = width;
            this.height = height;
            framebufferIds = new int[1];
            textureIds = new int[1];
            GlGeometry.createFrameBuffer(framebufferIds, textureIds, width, height);
        }
    }

    public int getFramebufferId() {
        return this.framebufferIds[0];
    }

    public int getTextureId() {
        return textureIds[0];
    }

    public void release() {
        if (textureIds != null) {
            GLES20.glDeleteTextures(1, textureIds, 0);
            textureIds = null;
        }
        if (framebufferIds != null) {
            GLES20.glDeleteFramebuffers(1, framebufferIds, 0);
            framebufferIds = null;
        }
        width = -1;
        height = -1;
    }
}
