/*
 * A VideoView that fills whatever space its parent allows, ignoring the video's own aspect ratio.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public final class FullScreenVideoView extends VideoView {
    @Override
    public void onMeasure(int width, int height) {
        // getDefaultSize gives the spec size for EXACTLY and AT_MOST and 0 for UNSPECIFIED, so the
        // video stretches to the full allowed size.
        int w = getDefaultSize(0, width);
        int h = getDefaultSize(0, height);
        this.setMeasuredDimension(w, h);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenVideoView(Context context) {
        super(context);
    }
}
