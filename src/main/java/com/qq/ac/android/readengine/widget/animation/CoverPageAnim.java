package com.qq.ac.android.readengine.widget.animation;

import android.graphics.Canvas;
import android.widget.Scroller;

import com.qq.ac.android.readengine.widget.page.PageBitmapView;
import com.qq.ac.android.readengine.widget.page.PageView;

/**
 * Page-mode turn: the old page (currentPage) slides off to the left over the new one (nextPage),
 * or the previous page slides in from the left. While the turn is cancelled (isRunning) the old
 * page is what stays.
 */
public class CoverPageAnim extends PageAnimation {

    public CoverPageAnim(PageView pageView, int w, int h) {
        super(pageView, w, h);
        currentPage = new PageBitmapView(w, h);
        nextPage = new PageBitmapView(w, h);
    }

    @Override
    public void startAnimation(Scroller scroller) {
        float offset = moveX - downX;
        float target;
        if (isRunning()) {
            target = 0f;
        } else {
            target = direction == Direction.PRE ? viewWidth : -viewWidth;
        }
        int dx = (int) (target - offset);
        int duration = viewWidth == 0 ? 0 : 400 * Math.abs(dx) / viewWidth;
        scroller.startScroll((int) moveX, 0, dx, 0, duration);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!pageView.isAnimating()) {
            canvas.drawBitmap((isRunning() ? currentPage : nextPage).bitmap, 0, 0, null);
            return;
        }
        float offset = moveX - downX;
        if (direction == Direction.PRE) {
            // The previous page (drawn into nextPage) covers the old one from the left.
            float left = Math.min(0f, Math.max(-viewWidth, offset - viewWidth));
            canvas.drawBitmap(currentPage.bitmap, 0, 0, null);
            canvas.drawBitmap(nextPage.bitmap, left, 0, null);
        } else {
            float left = Math.max(-viewWidth, Math.min(0f, offset));
            canvas.drawBitmap(nextPage.bitmap, 0, 0, null);
            canvas.drawBitmap(currentPage.bitmap, left, 0, null);
        }
    }
}
