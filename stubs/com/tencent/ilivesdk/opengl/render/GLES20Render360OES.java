package com.tencent.ilivesdk.opengl.render;

import android.content.Context;

// Stand-in for the live SDK's GLES 2.0 render of a 360-degree video from an external (OES) texture, seen through a director.
public class GLES20Render360OES extends GLRenderOES {
    protected final Context context;
    protected AbsMVDirector director;

    public GLES20Render360OES(Context context, AbsMVDirector director) {
        this.context = context;
        this.director = director;
    }

    public void setDirector(AbsMVDirector director) { this.director = director; }
}
