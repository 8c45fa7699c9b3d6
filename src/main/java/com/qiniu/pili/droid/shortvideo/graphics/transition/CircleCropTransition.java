package com.qiniu.pili.droid.shortvideo.graphics.transition;

import android.content.Context;

/** A circle closes on the clip to black in the first half and opens on the next clip in the second. */
public class CircleCropTransition extends GlTransition {
    public CircleCropTransition(Context context) {
        super(context, "void main() {\n  float r = progress < 0.5 ? 1.0 - progress * 2.0 : (progress - 0.5) * 2.0;\n"
                + "  float inside = step(distance(uv, vec2(0.5)), r * 0.7072);\n"
                + "  gl_FragColor = mix(vec4(0.0, 0.0, 0.0, 1.0), texture2D(inputTexture, uv), inside);\n}\n");
    }
}
