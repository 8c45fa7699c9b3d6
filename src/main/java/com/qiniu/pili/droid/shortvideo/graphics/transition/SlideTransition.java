package com.qiniu.pili.droid.shortvideo.graphics.transition;

import android.content.Context;
import android.opengl.GLES20;

/** The next clip slides in from the side given by the direction, pushing the clip out. */
public class SlideTransition extends GlTransition {
    private final float[] direction = {-1f, 0f};
    private int directionLocation;

    public SlideTransition(Context context) {
        super(context, "uniform vec2 direction;\nvoid main() {\n  vec2 cur = uv + direction * progress;\n  vec2 nxt = cur - direction;\n"
                + "  bool inCur = all(greaterThanEqual(cur, vec2(0.0))) && all(lessThanEqual(cur, vec2(1.0)));\n"
                + "  gl_FragColor = inCur ? texture2D(inputTexture, cur) : texture2D(inputTexture2, nxt);\n}\n");
    }

    /** (-1, 0) comes in from the left, (1, 0) from the right, (0, 1) from the top, (0, -1) from the bottom. */
    public void setDirection(float x, float y) { direction[0] = x; direction[1] = y; }

    @Override
    public void init() {
        super.init();
        directionLocation = program.getUniformLocation("direction");
    }

    @Override
    public void onPreDraw() {
        super.onPreDraw();
        GLES20.glUniform2f(directionLocation, direction[0], direction[1]);
    }
}
