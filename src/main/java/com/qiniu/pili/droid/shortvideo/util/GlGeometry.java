/*
 * Static helpers for the GL pipeline; createFrameBuffer needs a current GL context, while the
 * constants and createIdentityMatrix do not.
 */
package com.qiniu.pili.droid.shortvideo.util;

import android.opengl.GLES20;
import android.opengl.Matrix;

/** The full-screen quad (triangle-strip order), identity matrices and offscreen framebuffers. */
public class GlGeometry {
    /**
     * Vertices run bottom-left, bottom-right, top-left, top-right, and TEXTURE_COORDS pairs with
     * them in the same order, so texture (0,0) lands on the bottom-left corner.
     */
    public static final float[] VERTEX_COORDS = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    public static final float[] TEXTURE_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    public static float[] createIdentityMatrix() {
        // Each call returns a new array, so callers may change it.
        float[] m = new float[16];
        Matrix.setIdentityM(m, 0);
        return m;
    }

    /** Makes an RGBA texture of the given size and a framebuffer that draws into it. */
    public static void createFrameBuffer(int[] framebufferIds, int[] textureIds, int width, int height) {
        // The ids are written to index 0 of the given arrays. The texture is allocated without
        // data, and both bindings are reset to 0 before returning.
        GLES20.glGenTextures(1, textureIds, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glGenFramebuffers(1, framebufferIds, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferIds[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureIds[0], 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }
}
