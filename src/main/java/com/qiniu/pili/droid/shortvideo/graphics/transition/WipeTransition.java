/*
 * Each pixel gets a distance d along the wipe axis and shows the next clip once progress exceeds
 * d: for direction 1 at progress 0.3, the pixels with uv.x below 0.3 show the next clip. Any value
 * other than 1, 2 or 3 uses uv.y, the bottom case.
 */
package com.qiniu.pili.droid.shortvideo.graphics.transition;

import android.content.Context;
import android.opengl.GLES20;

/** A straight edge sweeps across and uncovers the next clip: 1 from the left, 2 right, 3 top, 4 bottom. */
public class WipeTransition extends GlTransition {
    private int wipeDirection = 1;
    private int directionLocation;

    public WipeTransition(Context context) {
        super(context, "uniform int wipeDirection;\nvoid main() {\n  float d = wipeDirection == 1 ? uv.x : wipeDirection == 2 ? 1.0 - uv.x : wipeDirection == 3 ? 1.0 - uv.y : uv.y;\n"
                + "  gl_FragColor = d < progress ? texture2D(inputTexture2, uv) : texture2D(inputTexture, uv);\n}\n");
    }

    public void setWipeDirection(int direction) { wipeDirection = direction; }

    @Override
    public void init() {
        super.init();
        directionLocation = program.getUniformLocation("wipeDirection");
    }

    @Override
    public void onPreDraw() {
        super.onPreDraw();
        GLES20.glUniform1i(directionLocation, wipeDirection);
    }
}
