// Stand-in for the player SDK's floating-window controller: holds the video view shown in the floating window.
package com.tencent.liteav.play.superplayer.controller;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * initView is overridden without calling super, so none of the base bars or the page state exist.
 * Base methods that check their views for null skip their work.
 */
public class TCVodControllerFloat extends TCVodControllerBase {
    private TXCloudVideoView mFloatVideoView;

    public TCVodControllerFloat(Context context) { super(context); initView(context); }

    public TCVodControllerFloat(Context context, AttributeSet attrs) { super(context, attrs); initView(context); }

    @Override
    public int getLayoutID() { return 0; }

    @Override
    public void initView(Context context) {
        // The only child; getFloatVideoView returns it for the player to render into.
        mFloatVideoView = new TXCloudVideoView(context);
        addView(mFloatVideoView);
    }

    public TXCloudVideoView getFloatVideoView() { return mFloatVideoView; }
}
