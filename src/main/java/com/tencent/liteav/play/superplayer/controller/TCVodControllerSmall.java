// Stand-in for the player SDK's small-window (portrait) controller: the base controller's bars and,
// at the end of the bottom bar, the full-screen button, which asks the VodController for play mode 2.
package com.tencent.liteav.play.superplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.qq.ac.android.R;

public class TCVodControllerSmall extends TCVodControllerBase {
    protected ImageView mIvFullScreen;

    public TCVodControllerSmall(Context context) { super(context); initView(context); }

    public TCVodControllerSmall(Context context, AttributeSet attrs) { super(context, attrs); initView(context); }

    @Override
    public int getLayoutID() { return 0; }

    @Override
    public void initView(Context context) {
        super.initView(context);
        mIvFullScreen = new ImageView(context);
        mIvFullScreen.setId(R.id.full_screen);
        mIvFullScreen.setImageResource(R.drawable.screen_switch_in);
        mIvFullScreen.setOnClickListener(v -> {
            if (mVodController != null) mVodController.onRequestPlayMode(2);
        });
        mLayoutBottom.addView(mIvFullScreen);
    }

    @Override
    public void updateTitle(String title) {
        super.updateTitle(title);
        mTvTitle.setText(mTitle);
    }
}
