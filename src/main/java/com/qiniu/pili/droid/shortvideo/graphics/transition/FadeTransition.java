package com.qiniu.pili.droid.shortvideo.graphics.transition;

import android.content.Context;

/** Cross-fade from the current clip to the next. */
public class FadeTransition extends GlTransition {
    public FadeTransition(Context context) {
        super(context, "void main() {\n  gl_FragColor = mix(texture2D(inputTexture, uv), texture2D(inputTexture2, uv), progress);\n}\n");
    }
}
