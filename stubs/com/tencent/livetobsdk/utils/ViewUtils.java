package com.tencent.livetobsdk.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

// Stand-in for the live SDK's class ViewUtils (not in the first commit): draws a laid-out view into a bitmap.
public class ViewUtils {
    public static Bitmap loadBitmapFromView(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
