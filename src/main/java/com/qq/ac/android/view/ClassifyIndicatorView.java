/*
 * A PAG animation view that loads its indicator animation from the app assets in every constructor
 * and can replay it from the start.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.util.AttributeSet;

import com.selvenor.common.pag.PAGAnimationView;

public class ClassifyIndicatorView extends PAGAnimationView {

    public ClassifyIndicatorView(Context context) {
        super(context);
        loadAnimation();
    }

    public ClassifyIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAnimation();
    }

    public ClassifyIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAnimation();
    }

    public final void loadAnimation() {
        setFile(getContext().getAssets(), "pag/classify/indicator.pag");
    }

    /**
     * Resets progress to 0 and sets the repeat count to 1 before playing, so each call starts
     * again from the beginning.
     */
    public void playOnce() {
        setRepeatCount(1);
        setProgress(0.000);
        play();
    }
}
