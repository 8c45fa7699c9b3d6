/*
 * Draws a GL_TEXTURE_EXTERNAL_OES texture through the OES shader pair. It applies a 4x4 texture
 * transform, which stays identity until setTransformMatrix supplies one.
 */
package com.qiniu.pili.droid.shortvideo.gl.filter;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.qiniu.pili.droid.shortvideo.util.GlGeometry;
import com.qiniu.pili.droid.shortvideo.util.ShaderAssets;

public class OesFilter extends GlFilter {

    private float[] transformMatrix;
    private int transformMatrixLocation;

    public OesFilter(Context context) {
        super(context,
                ShaderAssets.readAssetFile(context, "shader/base/vertex_oes_input.glsl"),
                ShaderAssets.readAssetFile(context, "shader/base/fragment_oes_input.glsl"));
        transformMatrix = GlGeometry.createIdentityMatrix();
    }

    @Override
    public void init() {
        super.init();
        // super.init must run first because the uniform lookup needs the linked program.
        transformMatrixLocation = program.getUniformLocation("uTransformMatrix");
    }

    @Override
    public void onPreDraw() {
        super.onPreDraw();
        // The matrix is uploaded on every draw as column-major data with no transpose. The stored
        // array is read at draw time, so later changes to it take effect.
        GLES20.glUniformMatrix4fv(transformMatrixLocation, 1, false, transformMatrix, 0);
    }

    public void setTransformMatrix(float[] matrix) {
        this.transformMatrix = matrix;
    }

    @Override
    public int getTextureTarget() {
        return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }
}
