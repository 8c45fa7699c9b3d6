/*
 * A process-wide singleton that blurs bitmaps. init must run before getInstance, which throws
 * otherwise. On API levels above 23, with RenderScript created, it uses the intrinsic Gaussian
 * blur; in every other case it falls back to FastBlur.
 */
package com.qq.ac.android.view.blur;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.qq.ac.android.utils.FastBlur;

public class BlurKit {

    public static BlurKit instance;

    @SuppressLint("StaticFieldLeak")
    public static RenderScript renderScript;


    public static BlurKit getInstance() {
        if (instance == null) {
            throw new RuntimeException("BlurKit not initialized!");
        }
        return instance;
    }

    public static void init(Context context) {
        if (instance != null) {
            return;
        }
        instance = new BlurKit();
        try {
            // RenderScript is created only above API 23 (M). A creation failure is caught, leaving
            // renderScript null so that blur falls back.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                renderScript =  RenderScript.create(context.getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    public Bitmap blur(Bitmap src, int radius) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && renderScript != null) {
            Allocation input = Allocation.createFromBitmap(renderScript, src);
            Allocation output = Allocation.createTyped(renderScript, input.getType());
            ScriptIntrinsicBlur script = ScriptIntrinsicBlur
                    .create(renderScript, Element.U8_4(renderScript));
            script.setRadius(radius);
            script.setInput(input);
            script.forEach(output);
            output.copyTo(src);
            // The temporary allocations and the script are destroyed after each call, so none
            // persist between blurs.
            input.destroy();
            output.destroy();
            script.destroy();
            return src;
        }
        return FastBlur.fastBlur(src, radius);

    }

}
