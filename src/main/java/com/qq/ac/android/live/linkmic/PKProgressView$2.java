package com.qq.ac.android.live.linkmic;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

/**
 * Receives the loaded visitor-leading animation and stores it on the view. The field keeps the
 * view referenced until loading completes.
 */
public final class PKProgressView$2<T> implements LottieListener<LottieComposition> {

    @Override
    public final void onResult(LottieComposition it) {
        PKProgressView.setVisitComposition(progressView, it);
    }

    public PKProgressView$2(PKProgressView view) {
        this.progressView = view;
    }

    public final PKProgressView progressView;
}
