/*
 * Compiles a vertex shader and a fragment shader from source strings, links them into a GL
 * program, and looks up attribute and uniform locations in it. Nothing touches GL until create,
 * which must run with a current context before use or any location lookup; release deletes all
 * three GL objects. The value -1 marks an id that is not yet created or already released. Failures
 * throw a RuntimeException with the GL info log or a message.
 */
package com.qiniu.pili.droid.shortvideo.gl.core;

import android.opengl.GLES20;

import com.qiniu.pili.droid.shortvideo.gl.texread.GlUtil;

public class ShaderProgram {

    private int programId;
    private int vertexShaderId;
    private int fragmentShaderId;

    private String vertexSource;

    private String fragmentSource;

    public ShaderProgram(String vertexSource, String fragmentSource) {
        this.programId = -1;
        this.vertexShaderId = -1;
        this.fragmentShaderId = -1;
        this.vertexSource = vertexSource;
        this.fragmentSource = fragmentSource;
    }

    /**
     * Attaches the two compiled shaders, so create must set both ids before this runs; a failed
     * link throws with the program info log as its message.
     */
    private int linkProgram() {
        int[] linkStatus = {0};
        int programId = GLES20.glCreateProgram();
        if (programId == 0) {
            throw new RuntimeException("Could not create program");
        }
        GLES20.glAttachShader(programId, vertexShaderId);
        GLES20.glAttachShader(programId, fragmentShaderId);
        GLES20.glLinkProgram(programId);

        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] != GLES20.GL_TRUE) {
            throw new RuntimeException(GLES20.glGetProgramInfoLog(programId));
        }
        GlUtil.checkGlError("Creating GlShader");
        return programId;
    }

    /**
     * Both shaders compile, in order, before linking, so a compile error in either one throws
     * before any program exists.
     */
    public void create() {
        vertexShaderId = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        fragmentShaderId = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        programId = linkProgram();
    }

    public void use() {
        if (programId == -1) {
            throw new RuntimeException("The program has been released");
        }
        GLES20.glUseProgram(programId);
        GlUtil.checkGlError("glUseProgram");
    }

    public void unuse() {
        GLES20.glUseProgram(0);
    }

    public void release() {
        if (vertexShaderId != -1) {
            GLES20.glDeleteShader(vertexShaderId);
            vertexShaderId = -1;
        }
        if (fragmentShaderId != -1) {
            GLES20.glDeleteShader(fragmentShaderId);
            fragmentShaderId = -1;
        }
        if (programId != -1) {
            GLES20.glDeleteProgram(programId);
            programId = -1;
        }
    }

    /**
     * GL returns -1 for a name that is absent or that the compiler removed as unused, so a
     * declared uniform the shader never reads also throws here.
     */
    public int getUniformLocation(String name) {
        if (programId == -1) {
            throw new RuntimeException("The program has been released");
        }
        int location = GLES20.glGetUniformLocation(programId, name);
        if (location < 0) {
            throw new RuntimeException("Could not locate uniform '" + name + "' in program");
        }
        return location;
    }

    public int getAttribLocation(String name) {
        if (programId == -1) {
            throw new RuntimeException("The program has been released");
        }
        int location = GLES20.glGetAttribLocation(programId, name);
        if (location < 0) {
            throw new RuntimeException("Could not locate '" + name + "' in program");
        }
        return location;
    }

    /**
     * Returns the shader id only when GL_COMPILE_STATUS reports GL_TRUE; otherwise the shader info
     * log becomes the exception message.
     */
    private int compileShader(int type, String source) {
        int[] compileStatus = {0};
        int shaderId = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shaderId, source);
        GLES20.glCompileShader(shaderId);

        GLES20.glGetShaderiv(shaderId, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
        if (compileStatus[0] != GLES20.GL_TRUE) {
            throw new RuntimeException(GLES20.glGetShaderInfoLog(shaderId));
        }
        GlUtil.checkGlError("compileShader");
        return shaderId;
    }
}
