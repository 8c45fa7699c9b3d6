package com.qiniu.pili.droid.shortvideo.graphics.transition;

import android.content.Context;
import android.opengl.GLES20;

/** Fades the clip out to a color in the first half and the next clip in from it in the second. */
public class ColorFadeTransition extends GlTransition {
    private float[] color = {0f, 0f, 0f, 1f};
    private int colorLocation;

    public ColorFadeTransition(Context context) {
        super(context, "uniform vec4 color;\nvoid main() {\n  float a = progress < 0.5 ? progress * 2.0 : (1.0 - progress) * 2.0;\n"
                + "  gl_FragColor = mix(texture2D(inputTexture, uv), color, a);\n}\n");
    }

    public void setColor(float[] rgba) { color = rgba; }

    @Override
    public void init() {
        super.init();
        colorLocation = program.getUniformLocation("color");
    }

    @Override
    public void onPreDraw() {
        super.onPreDraw();
        GLES20.glUniform4fv(colorLocation, 1, color, 0);
    }
}
