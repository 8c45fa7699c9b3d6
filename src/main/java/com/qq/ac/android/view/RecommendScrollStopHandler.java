package com.qq.ac.android.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The scroll view's quiet-time handler: message 0 arrives once scrolling has paused for 200 ms and
 * tells the view's listener that the scroll stopped.
 */
public final class RecommendScrollStopHandler extends Handler {
    private final ComicLastRecommendScrollView view;

    public RecommendScrollStopHandler(ComicLastRecommendScrollView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            view.notifyStop();
        }
    }
}
