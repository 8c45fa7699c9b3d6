/*
 * A Lottie animation view that forwards its start and end callbacks to one optional
 * Animation.AnimationListener set with setAnimationListener. The listener receives getAnimation(),
 * the view's current view Animation, which is null when none is attached.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;

import com.airbnb.lottie.LottieAnimationView;

public class FeedRefreshLottieView extends LottieAnimationView {

    /**
     * Null means start and end are only handled by the superclass.
     */
    public Animation.AnimationListener animationListener;

    public FeedRefreshLottieView(Context context) {
        super(context);
    }

    public FeedRefreshLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        if (animationListener != null) {
            animationListener.onAnimationStart(getAnimation());
        }
    }

    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        if (animationListener != null) {
            animationListener.onAnimationEnd(getAnimation());
        }
    }

    /**
     * Passing null stops forwarding.
     */
    public void setAnimationListener(Animation.AnimationListener animationListener) {
        this.animationListener = animationListener;
    }
}
