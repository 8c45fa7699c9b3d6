/*
 * Draws a row of page dots for a ViewPager, one per page with a bitmap in place of the selected
 * dot, and sizes itself to fit. setViewPager registers this view as the pager's page-change
 * listener, stores the page count and computes the content width; onMeasure then uses that width
 * and onDraw centres the dots in it. Page events update the selected position, redraw, are
 * forwarded to an optional PageChangeListener, and an idle scroll state restarts an
 * AutoScrollViewPager.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.qq.ac.android.R;
import com.qq.ac.android.utils.BitmapUtil;

public class CircleIndicator extends View implements ViewPager.OnPageChangeListener {
    public Context context;
    public ViewPager viewPager;
    public int selectedPos;
    public int pageCount;
    public PageChangeListener pageListener;

    public int gap;
    public int radius;
    public int contentWidth;
    public int measuredWidth;
    public Bitmap selectBitmap;

    public int selectedRadius;

    /**
     * Rounds by adding 0.5 before truncating; at density 3, 2.5 dp gives 7.5 + 0.5 = 8 px and 6 dp
     * gives 18 px.
     */
    public static int dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int px = (int)(dp * displayMetrics.density + 0.5f);
        return px;
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Sizes are fixed in pixels here; the selected bitmap is loaded once and can be replaced
        // later with setSelectBitmapResID.
        radius = dpToPx(getContext(), 2.5f);
        gap = dpToPx(getContext(), 6f);
        selectedRadius = dpToPx(getContext(), 7.5f);
        selectBitmap = BitmapUtil.getBitmapFromResource(context, R.drawable.circle_select);
    }
    /**
     * Standard MeasureSpec resolution: with a default of 136, AT_MOST 100 gives 100, EXACTLY 100
     * gives 100 and UNSPECIFIED gives 136.
     */
    public final int measureSize(int measureSpec, int defaultSize) {
        int result = defaultSize;
        int specSize = MeasureSpec.getSize(measureSpec);
        int specMode = MeasureSpec.getMode(measureSpec);

        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = defaultSize;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(defaultSize, specSize);
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        // Centres the content and starts one radius plus a gap in; with width 200, content 136,
        // radius 8 and gap 18, startX = 32 + 8 + 18 = 58.
        int startX = (measuredWidth - contentWidth) / 2 + radius + gap;
        int startY = radius;
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // Each step moves one diameter plus a gap; the selected slot moves a further
        // selectedRadius minus radius to make room for its larger bitmap.
        for (int i = 0; i < this.pageCount; startX += radius * 2 + gap) {
            // The modulo maps pager positions beyond the dot count back onto the dots, so position
            // 5 with 4 pages selects dot 1.
            boolean selected = this.selectedPos % this.pageCount == i;
            if (selected) {
                paint.setColor(getResources().getColor(R.color.white));
                canvas.drawBitmap(selectBitmap, startX - 4, 0, paint);
                startX += selectedRadius;
                startX -= radius;
            } else {
                paint.setColor(getResources().getColor(R.color.transwhite));
                canvas.drawCircle(startX, startY + radius - 2, radius, paint);
            }
            i++;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A non-zero width fixes the height at twice selectedRadius; a zero width, as under
        // UNSPECIFIED before setViewPager, keeps the size super chose.
        this.measuredWidth = measureSize(widthMeasureSpec, this.contentWidth);
        if (this.measuredWidth != 0) {
            this.setMeasuredDimension(this.measuredWidth, selectedRadius * 2);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(state);
            postInvalidate();
        }
        // An idle pager restarts auto scrolling whether or not a listener is set.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (viewPager != null) {
                if (viewPager instanceof AutoScrollViewPager) {
                    ((AutoScrollViewPager) viewPager).startAutoScroll();
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageListener != null) {
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            postInvalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        this.selectedPos = position;
        if (pageListener != null) {
            // Divides by pageCount, so setViewPager must have given a non-zero length before the
            // first page selection.
            pageListener.onPageSelected(position % pageCount);
        }
        postInvalidate();
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        this.pageListener = listener;
    }

    public void setSelectBitmapResID(int resId) {
        selectBitmap  = BitmapUtil.getBitmapFromResource(context, resId);
    }

    public void setSelectedPos(int pos) {
        this.selectedPos = pos;
        invalidate();
    }

    public void setViewPager(ViewPager viewPager, int length) {
        this.viewPager = viewPager;
        this.viewPager.setOnPageChangeListener(this);
        this.pageCount = length;
        // With radius 8 and gap 18, 4 pages give 4 × (16 + 18) = 136. A layout pass is requested,
        // so the new width is measured.
        this.contentWidth = radius * 2 * this.pageCount + gap * this.pageCount;
        requestLayout();
        invalidate();
    }

    public interface PageChangeListener {
        void onPageScrollStateChanged(int state);
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
        void onPageSelected(int position);
    }

}
