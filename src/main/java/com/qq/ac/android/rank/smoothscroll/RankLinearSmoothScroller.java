/*
 * A vertical-list smooth scroller that logs when a scroll starts and stops and, on stop, tells the
 * listener it was given, if one was.
 */
package com.qq.ac.android.rank.smoothscroll;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

import com.qq.ac.android.utils.LogUtil;

public final class RankLinearSmoothScroller extends LinearSmoothScroller {

    public final OnSmoothScrollListener listener;

    static {
        new Companion();
    }

    public RankLinearSmoothScroller(Context context, OnSmoothScrollListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.infoWithTag("RankLinearSmoothScroller", "onStart: ");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.infoWithTag("RankLinearSmoothScroller", "onStop: ");
        // The listener may be null, and then the stop is only logged.
        if (listener != null) {
            listener.onSmoothScrollStop();
        }
    }

    public static interface OnSmoothScrollListener {
        void onSmoothScrollStop();
    }

    static public final class Companion{
        private Companion() {}
    }
}
