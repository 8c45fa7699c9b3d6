/*
 * Holds the fixed quad positions and texture coordinates from GlGeometry in direct float buffers
 * and binds them to a program's two vertex attributes for a draw. enableAttributes and
 * disableAttributes bracket a draw call and take the same two locations.
 */
package com.qiniu.pili.droid.shortvideo.gl.core;

import android.opengl.GLES20;

import com.qiniu.pili.droid.shortvideo.util.GlGeometry;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class VertexBuffer {

    private FloatBuffer vertexCoords;

    private FloatBuffer textureCoords;

    public VertexBuffer() {
        // Direct, native-order storage lets GL read the floats from native memory; Float.SIZE / 8
        // gives 4 bytes per float.
        vertexCoords = ByteBuffer.allocateDirect(
                GlGeometry.VERTEX_COORDS.length * Float.SIZE / 8)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();

        textureCoords = ByteBuffer.allocateDirect(
                GlGeometry.TEXTURE_COORDS.length * Float.SIZE / 8)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();

        vertexCoords.put(GlGeometry.VERTEX_COORDS);
        textureCoords.put(GlGeometry.TEXTURE_COORDS);

        ((Buffer) vertexCoords).rewind();
        ((Buffer) textureCoords).rewind();
    }

    public void enableAttributes(int positionLocation, int texCoordLocation) {
        ((Buffer) vertexCoords).position(0);
        // Two floats per vertex with stride 0 means tightly packed x,y pairs. The pointer call
        // reads from the buffer's current position, which is why the position is reset to 0 first.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexCoords);
        GLES20.glEnableVertexAttribArray(positionLocation);

        ((Buffer) textureCoords).position(0);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, textureCoords);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
    }

    public void disableAttributes(int positionLocation, int texCoordLocation) {
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
    }
}
