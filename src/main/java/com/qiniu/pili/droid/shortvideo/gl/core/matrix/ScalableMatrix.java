/*
 * Holds a 4x4 projection matrix along with the view and content sizes. Each setter calls the
 * subclass's updateMatrix to recompute the matrix, so the two setters can be called in either
 * order.
 */
package com.qiniu.pili.droid.shortvideo.gl.core.matrix;

import android.opengl.Matrix;

import com.qiniu.pili.droid.shortvideo.util.GlGeometry;

public abstract class ScalableMatrix {

    public float[] matrix = GlGeometry.createIdentityMatrix();

    public float viewWidth;
    public float viewHeight;

    public float contentWidth;
    public float contentHeight;

    public static float[] createIdentityMatrix() {
        float[] matrix = new float[16];
        Matrix.setIdentityM(matrix, 0);
        return matrix;
    }

    public void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        updateMatrix();
    }

    /**
     * Returns the live array, which later updates overwrite in place.
     */
    public float[] getMatrix() {
        return matrix;
    }

    public void setContentSize(int width, int height) {
        this.contentWidth = width;
        this.contentHeight = height;
        updateMatrix();
    }

    public abstract void updateMatrix();

}
