// Stand-in for the player SDK's small-window (portrait) controller: the base controller's bars only.
package com.tencent.liteav.play.superplayer.controller;

import android.content.Context;
import android.util.AttributeSet;

public class TCVodControllerSmall extends TCVodControllerBase {
    public TCVodControllerSmall(Context context) { super(context); initView(context); }

    public TCVodControllerSmall(Context context, AttributeSet attrs) { super(context, attrs); initView(context); }

    @Override
    public int getLayoutID() { return 0; }

    @Override
    public void updateTitle(String title) {
        super.updateTitle(title);
        mTvTitle.setText(mTitle);
    }
}
