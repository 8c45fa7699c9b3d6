/*
 * A GlFilter whose vertex shader multiplies each quad position by uMatrix and passes texture
 * coordinates through, so fitting or cropping moves the geometry rather than the sampled
 * coordinates. setContentSize feeds the AspectRatioMatrix the content size and setFilterSize feeds
 * it the view size. The current matrix is uploaded before every draw.
 */
package com.qiniu.pili.droid.shortvideo.graphics.filter.scale;

import android.content.Context;
import android.opengl.GLES20;

import com.qiniu.pili.droid.shortvideo.gl.core.matrix.AspectRatioMatrix;
import com.qiniu.pili.droid.shortvideo.gl.filter.GlFilter;

/** Draws a texture scaled to the viewport keeping its aspect ratio: FIT letterboxes, FULL crops. */
public class ScaleFilter extends GlFilter {
    private static final String VERTEX = "attribute vec4 aPosition;\nattribute vec4 aTextureCoord;\nuniform mat4 uMatrix;\nvarying vec2 vTextureCoord;\n"
            + "void main() {\n  gl_Position = uMatrix * aPosition;\n  vTextureCoord = aTextureCoord.xy;\n}\n";
    private static final String FRAGMENT = "precision mediump float;\nvarying vec2 vTextureCoord;\nuniform sampler2D inputTexture;\n"
            + "void main() {\n  gl_FragColor = texture2D(inputTexture, vTextureCoord);\n}\n";

    private final AspectRatioMatrix matrix = new AspectRatioMatrix();
    private int matrixLocation;

    public ScaleFilter(Context context) { super(context, VERTEX, FRAGMENT); }

    @Override
    public void init() {
        super.init();
        // init() must run with the GL context current and before onPreDraw, which uses this
        // location.
        matrixLocation = program.getUniformLocation("uMatrix");
    }

    public void setScaleMode(AspectRatioMatrix.ScaleMode mode) { matrix.setScaleMode(mode); }

    public void setContentSize(int width, int height) { matrix.setContentSize(width, height); }

    @Override
    public void setFilterSize(int width, int height) {
        super.setFilterSize(width, height);
        matrix.setViewSize(width, height);
    }

    @Override
    public void onPreDraw() {
        super.onPreDraw();
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, matrix.getMatrix(), 0);
    }
}
