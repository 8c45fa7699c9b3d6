package com.tencent.ilivesdk.opengl.render;

import android.content.Context;

// Stand-in for the live SDK's GLES 2.0 render of a 360-degree YUV video, seen through a director.
public class GLES20Render360YUV extends GLRender {
    protected final Context context;
    protected final boolean nv21;
    protected AbsMVDirector director;

    public GLES20Render360YUV(Context context, boolean nv21, AbsMVDirector director) {
        this.context = context;
        this.nv21 = nv21;
        this.director = director;
    }

    public void setDirector(AbsMVDirector director) { this.director = director; }
}
