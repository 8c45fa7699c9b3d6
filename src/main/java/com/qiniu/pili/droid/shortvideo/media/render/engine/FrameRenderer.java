/*
 * Turns a decoded frame held in a SurfaceTexture into an ordinary 2D texture scaled to the output
 * size. createTexture allocates the id that the frame's SurfaceTexture is attached to, and must
 * come before render. render runs two passes: OesFilter samples the external texture into a
 * frame-sized framebuffer, then ScaleFilter fits or fills that image into width by height. Both
 * filters are created on the first render and reused afterwards. Every method must run on a thread
 * with a current GL context.
 */
package com.qiniu.pili.droid.shortvideo.media.render.engine;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;

import com.qiniu.pili.droid.shortvideo.glutil.GlGeometry;
import com.qiniu.pili.droid.shortvideo.gl.core.matrix.AspectRatioMatrix.ScaleMode;
import com.qiniu.pili.droid.shortvideo.gl.core.matrix.ScalableMatrix;
import com.qiniu.pili.droid.shortvideo.gl.filter.OesFilter;
import com.qiniu.pili.droid.shortvideo.graphics.filter.scale.ScaleFilter;
import com.qiniu.pili.droid.shortvideo.media.format.AVFrame;

public class FrameRenderer {
    private Context context;
    private ScaleFilter textureFilter;
    private OesFilter inputFilter;
    private int textureId;
    /**
     * Reused buffer that getTransformMatrix overwrites on each render; it starts as the identity.
     */
    private float[] transformMatrix = ScalableMatrix.createIdentityMatrix();
    private int width;
    private int height;
    private ScaleMode scaleMode;

    public FrameRenderer(Context context) {
        this.context = context;
    }

    public void createTexture() {
        textureId = GlGeometry.createTextureId();
    }

    public void release() {
        if (inputFilter != null) {
            inputFilter.release();
        }
        if (textureFilter != null) {
            textureFilter.release();
        }
        // If createTexture never ran, the id is 0, and glDeleteTextures ignores 0.
        int[] textureIds = new int[]{textureId};
        GLES20.glDeleteTextures(1, textureIds, 0);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setScaleMode(ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    public int render(
            AVFrame avFrame
    ) {
        // The frame's SurfaceTexture is attached to this renderer's texture id before
        // updateTexImage, which latches the newest buffer into that texture.
        avFrame.videoConfig.surfaceTextureState.attach(textureId);
        SurfaceTexture surfaceTexture = avFrame.videoConfig.surfaceTextureState.getSurfaceTexture();
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(transformMatrix);
        // A rotation of 90 or 270 swaps the dimensions: a 1920x1080 frame rotated 90 gives
        // frameWidth 1080 and frameHeight 1920. Rotations of 0 and 180 keep them as they are.
        int frameWidth = avFrame.videoConfig.rotation % 180 == 90 ? avFrame.videoConfig.height : avFrame.videoConfig.width;
        int frameHeight = avFrame.videoConfig.rotation % 180 == 90 ? avFrame.videoConfig.width : avFrame.videoConfig.height;
        // OES纹理的滤镜
        if (inputFilter == null) {
            inputFilter = new OesFilter(context);
            inputFilter.init();
        }
        // The first pass renders at the rotated frame size, so applying the SurfaceTexture
        // transform yields an upright image of the true aspect.
        inputFilter.setFilterSize(frameWidth, frameHeight);
        inputFilter.setOutputSize(frameWidth, frameHeight);
        inputFilter.setTransformMatrix(transformMatrix);
        int texture = inputFilter.drawToFrameBuffer(textureId, true);

        // 生成普通纹理的滤镜
        if (textureFilter == null) {
            textureFilter = new ScaleFilter(context);
            textureFilter.init();
        }
        // Scale mode and sizes are applied on every call, so changes from setScaleMode or setSize
        // take effect on the next frame.
        textureFilter.setScaleMode(scaleMode);
        textureFilter.setFilterSize(width, height);
        textureFilter.setOutputSize(width, height);
        textureFilter.setContentSize(frameWidth, frameHeight);
        // The returned id is the ScaleFilter's framebuffer output and belongs to that filter, not
        // to the caller.
        texture = textureFilter.drawToFrameBuffer(texture, true);
        return texture;
    }
}
