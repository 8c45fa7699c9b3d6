/*
 * TextView that applies a bundled font asset to itself as soon as it is built; every constructor
 * chains to the three-argument one.
 */
package com.qq.ac.android.view.themeview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

public class TScanTextView extends TextView {

    public TScanTextView(Context context) {
        this(context, null);
    }

    public TScanTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TScanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface();
    }

    public final void applyTypeface() {

        // Typeface.createFromAsset throws a RuntimeException when the asset is missing; the error
        // is logged and the view keeps its default typeface. Each instance loads the font again.
        try {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "TencentSansW7-Regular.otf"));
        } catch (RuntimeException e) {
            Log.e("TScanTextView", "Font asset not found TencentSansW7-Regular.otf");
        }
    }
}
