/*
 * Subclasses supply only a fragment body. HEADER is prepended, so each body can use uv,
 * inputTexture, inputTexture2 and progress without declaring them, and a body declares any extra
 * uniforms at its start. The setters only store progress and the next texture, and onPreDraw
 * pushes them to GL, so they take effect on the next draw.
 */
package com.qiniu.pili.droid.shortvideo.graphics.transition;

import android.content.Context;
import android.opengl.GLES20;

import com.qiniu.pili.droid.shortvideo.gl.filter.GlFilter;

/**
 * A transition pass: inputTexture is the current clip's frame, inputTexture2 the next clip's
 * (for transitions that overlap clips) and progress runs from 0 to 1.
 */
public abstract class GlTransition extends GlFilter {
    /**
     * No matrix is applied, so the quad fills the viewport as given.
     */
    static final String VERTEX = "attribute vec4 aPosition;\nattribute vec4 aTextureCoord;\nvarying vec2 uv;\n"
            + "void main() {\n  gl_Position = aPosition;\n  uv = aTextureCoord.xy;\n}\n";
    static final String HEADER = "precision mediump float;\nvarying vec2 uv;\nuniform sampler2D inputTexture;\nuniform sampler2D inputTexture2;\nuniform float progress;\n";

    private int progressLocation, nextTextureLocation;
    private float progress;
    private int nextTextureId;

    protected GlTransition(Context context, String fragmentBody) { super(context, VERTEX, HEADER + fragmentBody); }

    @Override
    public void init() {
        super.init();
        progressLocation = program.getUniformLocation("progress");
        nextTextureLocation = program.getUniformLocation("inputTexture2");
    }

    public void setProgress(float progress) { this.progress = progress; }

    public void setNextTextureId(int textureId) { nextTextureId = textureId; }

    @Override
    public void onPreDraw() {
        super.onPreDraw();
        GLES20.glUniform1f(progressLocation, progress);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        // The next clip is bound on unit 1, and unit 0 is made active again afterwards so later
        // texture calls do not land on unit 1.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, nextTextureId);
        GLES20.glUniform1i(nextTextureLocation, 1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    @Override
    public void onPostDraw() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        // Unit 1 is cleared before the base class's post-draw work.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        super.onPostDraw();
    }
}
