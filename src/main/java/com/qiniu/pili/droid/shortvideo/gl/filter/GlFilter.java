/*
 * Draws one texture onto a full-screen quad with a shader program, either to the currently bound
 * target or to its own framebuffer, whose texture can then feed another filter. The constructor
 * makes no GL calls. init compiles the program, finds aPosition, aTextureCoord and inputTexture,
 * and must run before any draw. Subclasses change the texture target and add uniforms through
 * onPreDraw and onPostDraw.
 */
package com.qiniu.pili.droid.shortvideo.gl.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.qiniu.pili.droid.shortvideo.gl.core.FrameBuffer;
import com.qiniu.pili.droid.shortvideo.gl.core.ShaderProgram;
import com.qiniu.pili.droid.shortvideo.gl.core.VertexBuffer;
import com.qiniu.pili.droid.shortvideo.util.ShaderAssets;

public class GlFilter {

    /**
     * This is the viewport size for every draw, set by setFilterSize; it stays 0 until that call.
     */
    public int width;
    public int height;

    public int positionLocation;
    public int texCoordLocation;
    public int textureLocation;

    public Context context;
    public ShaderProgram program;
    public VertexBuffer vertexBuffer;
    public FrameBuffer frameBuffer;

    public GlFilter(Context context) {
        this(context,
                ShaderAssets.readAssetFile(context, "shader/base/vertex_base.glsl"),
                ShaderAssets.readAssetFile(context, "shader/base/fragment_base.glsl"));
    }

    public GlFilter(Context context, String vertexShaderSource, String fragmentShaderSource) {
        this.context = context;
        program = new ShaderProgram(vertexShaderSource, fragmentShaderSource);
        vertexBuffer = new VertexBuffer();
        frameBuffer = new FrameBuffer();
    }

    public void init() {
        program.create();
        positionLocation = program.getAttribLocation("aPosition");
        texCoordLocation = program.getAttribLocation("aTextureCoord");
        textureLocation = program.getUniformLocation("inputTexture");
    }

    /**
     * Sizes only the framebuffer. The viewport comes from setFilterSize, and both must be set
     * before drawToFrameBuffer.
     */
    public void setOutputSize(int width, int height) {
        frameBuffer.setSize(width, height);
    }

    public void setFilterSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void drawTexture(int texture, boolean clear) {
        renderTexture(texture, clear);
    }

    public void release() {
        program.release();
        frameBuffer.release();
    }

    public void onPreDraw() {

    }

    public void onPostDraw() {

    }

    /**
     * 这里主要是为了区分 oes 纹理
     */
    public int getTextureTarget() {
        return GLES20.GL_TEXTURE_2D;
    }

    /**
     * Renders into the owned framebuffer, rebinds the default framebuffer 0, and returns the
     * framebuffer's texture id for the next stage.
     */
    public int drawToFrameBuffer(int texture, boolean clear) {
        if (frameBuffer.getFramebufferId() == 0) {
            throw new IllegalStateException("GLFrameBuffer is not create");
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer.getFramebufferId());
        renderTexture(texture, clear);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return frameBuffer.getTextureId();
    }

    public void drawQuad() {
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    private void renderTexture(int texture, boolean clear) {
        // Each draw sets its own viewport because an earlier pass may have left a different size.
        GLES20.glViewport(0, 0, width, height);

        if (clear) {
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }

        program.use();

        vertexBuffer.enableAttributes(positionLocation, texCoordLocation);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(getTextureTarget(), texture);

        // The sampler reads texture unit 0, the unit made active just above.
        GLES20.glUniform1i(textureLocation, 0);

        // The hooks run while the program is in use, the attributes are enabled and the texture is
        // bound, so a subclass can set its uniforms in onPreDraw.
        onPreDraw();
        drawQuad();
        onPostDraw();

        vertexBuffer.disableAttributes(positionLocation, texCoordLocation);

        // Unbinding the texture and the program afterwards leaves nothing from this filter bound
        // for the next pass.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(getTextureTarget(), 0);
        program.unuse();
    }

}
