// Stand-in for a captured video frame.
package com.qiniu.pili.droid.shortvideo;

import android.graphics.Bitmap;

public class PLVideoFrame {
    private final Bitmap bitmap;
    public PLVideoFrame(Bitmap bitmap) { this.bitmap = bitmap; }
    public Bitmap toBitmap() { return bitmap; }
}
