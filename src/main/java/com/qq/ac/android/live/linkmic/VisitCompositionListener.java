/*
 * Receives the visitor-leading Lottie animation once it finishes loading and stores it on the
 * given PKProgressView, which uses it whenever the visitor leads.
 */
package com.qq.ac.android.live.linkmic;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

public final class VisitCompositionListener<T> implements LottieListener<LottieComposition> {

    @Override
    public final void onResult(LottieComposition composition) {
        PKProgressView.setVisitComposition(progressView, composition);
    }

    public VisitCompositionListener(PKProgressView view) {
        this.progressView = view;
    }

    public final PKProgressView progressView;
}
