/*
 * Touch listener for GuideImageView. It records x at the first move. On release on the last page,
 * after a drag more than 10 dp to the left, it calls dismissCallback if one is set. downX is reset
 * on every release. It always returns false, so the pager keeps scrolling. view, with its pager
 * and adapter, must be set before any touch event.
 */
package com.qq.ac.android.view.guide;

import android.view.MotionEvent;
import android.view.View;

import com.qq.ac.android.utils.ScreenUtils;

public class GuideSwipeDismissTouchListener implements View.OnTouchListener {
    public float downX;
    public GuideImageView view;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                if (this.downX == 0) {
                    this.downX = event.getX();
                    return false;
                }
                return false;
            }
            case MotionEvent.ACTION_UP: {
                if (this.view.viewPager.getCurrentItem() == this.view.adapter.getCount() - 1
                        && event.getX() - this.downX < -ScreenUtils.dpToPx(10.0F)) {
                    if (this.view.dismissCallback != null) {
                        this.view.dismissCallback.callback();
                    }
                }
                this.downX = 0;
                return false;
            }
        }
        return false;
    }
}
