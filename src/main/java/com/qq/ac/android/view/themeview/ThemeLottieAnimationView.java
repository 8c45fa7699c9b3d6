/*
 * Extends LottieAnimationView so that each constructor, setComposition and setImageResource also
 * call applyTheme, and setImageResource then redraws through setPicNormal.
 */
package com.qq.ac.android.view.themeview;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;

public final class ThemeLottieAnimationView extends LottieAnimationView {
    public ThemeLottieAnimationView(Context context) {
        super(context);
        applyTheme("");
    }

    public ThemeLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTheme("");
    }

    @Override
    public void setComposition(LottieComposition lottieComposition) {
        // Any exception from the superclass call or from applyTheme is caught and dropped, so a
        // failing composition never reaches the caller.
        try {
            super.setComposition(lottieComposition);
            applyTheme("");
        } catch (Exception e2) {
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        applyTheme("");
        setPicNormal();
    }

    public final void applyTheme(String reString) {
    }

    public final void setPicNormal() {
        // mutate gives this view's drawable its own state before the redraw; with no drawable set,
        // nothing is invalidated.
        if (getDrawable() != null && getDrawable().mutate() != null) {
            invalidate();
        }
    }
}
