package com.qiniu.pili.droid.shortvideo.gl.texread;

import android.opengl.GLES20;

/** GL error check for the engine's shader code. */
public class GlUtil {
    /** Throws with the operation's name when GL reports an error. */
    public static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new RuntimeException(op + ": glError 0x" + Integer.toHexString(error));
        }
    }
}
