/*
 * Full-screen photo page that splits single taps into left, middle and right thirds and reports
 * the region to a listener. Every touch is copied to a GestureDetector before PhotoView handles
 * it, so zooming and tap detection run side by side. Taps that come too soon after the last
 * reported one are dropped.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.qq.ac.android.library.photoview.PhotoView;

public class VerticalPhotoImageView extends PhotoView {
    public int tapRegion = 1;  // 0 左区域，1 中区域，2 右区域
    public long lastTapTime = 0;
    public GestureDetector gestureDetector;
    public ComicViewPager.OnRangeClickListener rangeClickListener;

    public void setRangeClickListener(ComicViewPager.OnRangeClickListener comicSwipeService) {
        rangeClickListener = comicSwipeService;
    }

    public VerticalPhotoImageView(Context context) {
        super(context);
        initView();
    }

    public VerticalPhotoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initView() {
        setup();
        gestureDetector = new GestureDetector(getContext(), new GestureListener());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector sees each event before PhotoView's own dispatch, so taps are recognised
        // even when PhotoView consumes the event.
        gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        setVisibility(VISIBLE);
    }


    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private GestureListener() {}

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // With width 300, x = 250 fails the first test and passes the second, giving region 2.
            // An x of exactly 100 or below gives region 0.
            if (e.getX() > getWidth() * 1.0f / 3 && e.getX() < getWidth() * 1.0f * 2 / 3) {
                tapRegion = 1;
            } else if (e.getX() > getWidth() * 1.0f / 3) {
                tapRegion = 2;
            } else {
                tapRegion = 0;
            }
            // ignore taps that follow the previous one within 500 ms
            if (System.currentTimeMillis() - lastTapTime < 500) {
                return true;
            }
            lastTapTime = System.currentTimeMillis();
            if (rangeClickListener != null) {
                rangeClickListener.onRangeClick(tapRegion);
            }
            return false;
        }
    }
}
