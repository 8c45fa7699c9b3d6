/*
 * Detects the end of horizontal scrolling. Each scroll change records the x offset and pushes back
 * a 200 ms message on RecommendScrollStopHandler, so the message only arrives after 200 ms with no
 * further movement. notifyStop passes the stop on to the OnStopListener if one is set.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public final class ComicLastRecommendScrollView extends HorizontalScrollView {
    public ComicLastRecommendScrollView.OnStopListener stopListener;
    public int scrollX;
    public RecommendScrollStopHandler scrollHandler = new RecommendScrollStopHandler(this);

    public final void notifyStop() {
        ComicLastRecommendScrollView.OnStopListener listener = this.stopListener;
        if (listener != null) {
            listener.onStop();
        }

    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        this.scrollX = l;
        // Removing the pending message before posting restarts the window. For example, changes at
        // 0, 150 and 300 ms leave a single message, due at 500 ms.
        this.scrollHandler.removeMessages(0);
        this.scrollHandler.sendEmptyMessageDelayed(0, 200L);
    }

    public final void setStopListener(ComicLastRecommendScrollView.OnStopListener stopListener) {
        this.stopListener = stopListener;
    }

    public interface OnStopListener {
        void onStop();
    }

    public ComicLastRecommendScrollView(Context context) {
        super(context);
    }

    public ComicLastRecommendScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
