/*
 * Draws a page counter such as "3 / 5" as text at a fixed spot in the view. It listens to the
 * ViewPager given to setViewPager, wraps the selected page into 0..pageCount-1, redraws, and
 * forwards the callbacks to an optional PageChangeListener. With needStroke set, the counter is
 * black over a white outline; otherwise it is plain white.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.qq.ac.android.library.manager.DeviceManager;

/**
 * 计数指示器
 */
public class NumberIndicator extends View implements ViewPager.OnPageChangeListener {
    public int measuredWidth;
    /**
     * Default width, 0 until setViewPager sets it to 160 px.
     */
    public int baseWidth;
    /**
     * Layout unit of 3 dp: the default height is five units and the text baseline sits at four.
     */
    public int spacing;
    public int selectedPos;
    public PageChangeListener pageChangeListener;
    public int pageCount;
    public boolean needStroke = false;

    public NumberIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.spacing = dpToPx(getContext(), 3.0F);
        setTitle("");
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 3 dp at density 2.75 gives 8.25
     * + 0.5, stored as 8.
     */
    public static int dpToPx(Context context, float dp) {
        float f = context.getResources().getDisplayMetrics().density;
        return (int) (0.5F + dp * f);
    }

    /**
     * The title is neither stored nor drawn; the call only triggers a redraw.
     */
    public void setTitle(String title) {
        invalidate();
    }

    /**
     * Resolves a measure spec: AT_MOST (-2147483648) caps defaultSize at the given size, EXACTLY
     * (1073741824) takes the given size, and UNSPECIFIED keeps defaultSize.
     */
    public final int resolveMeasureSize(int measureSpec, int defaultSize) {
        int i = View.MeasureSpec.getSize(measureSpec);
        int j = View.MeasureSpec.getMode(measureSpec);
        if (j != -2147483648) {
            if (j == 1073741824)
                defaultSize = i;
        } else {
            defaultSize = Math.min(defaultSize, i);
        }
        return defaultSize;
    }

    /**
     * Text size in raw pixels, 45 on screens wider than 720 px and 32 otherwise.
     */
    public final void applyTextSize(Paint paint) {
        if (DeviceManager.getInstance().getScreenWidth() > 720)
            paint.setTextSize(45.0F);
        else
            paint.setTextSize(32.0F);
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        // Baseline y, e.g. 36 px for 9 px spacing, inside a default height of 45 px.
        int k = 4 * this.spacing;
        // The white pass is bold with a 2 px stroke, so the black pass drawn over it without
        // stroke leaves a white rim around the digits.
        if (needStroke) {
            // 绘制白色描边
            paint.setColor(Color.WHITE);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(2);
            applyTextSize(paint);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setFakeBoldText(true);
            paint.setShadowLayer(1, 0, 0, Color.TRANSPARENT);
            StringBuilder s = new StringBuilder();
            // Pages are shown counting from 1.
            s.append(selectedPos + 1);
            s.append(" / ");
            s.append(pageCount);
            canvas.drawText(s.toString(), 10.0F, k, paint);

            // 绘制描边之上的黑色实体字体
            paint.setColor(Color.BLACK);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(0);
            applyTextSize(paint);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setFakeBoldText(false);
            s = new StringBuilder();
            s.append(selectedPos + 1);
            s.append(" / ");
            s.append(pageCount);
            canvas.drawText(s.toString(), 10.0F, k, paint);

        } else {
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(0);
            paint.setAntiAlias(true);
            applyTextSize(paint);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setFakeBoldText(false);
            StringBuilder s = new StringBuilder();
            s.append(selectedPos + 1);
            s.append(" / ");
            s.append(pageCount);
            canvas.drawText(s.toString(), 10.0F, k, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width defaults to baseWidth and height to five spacing units, e.g. 45 px for 9 px
        // spacing, both limited by the parent's specs.
        this.measuredWidth = resolveMeasureSize(widthMeasureSpec, this.baseWidth);
        int i = resolveMeasureSize(heightMeasureSpec, this.spacing * 5);
        setMeasuredDimension(this.measuredWidth, i);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The redraw happens only when a listener is set.
        if (this.pageChangeListener != null) {
            this.pageChangeListener.onPageScrollStateChanged(state);
            postInvalidate();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (this.pageChangeListener != null) {
            this.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            postInvalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Guards the modulo below, which would throw for a zero count; negative counts are skipped
        // as well.
        if (pageCount <= 0)
            return;
        // Wraps positions past the end, e.g. position 12 with 5 pages gives 2, shown as "3 / 5";
        // the listener receives the wrapped value.
        this.selectedPos = (position % pageCount);
        if (this.pageChangeListener != null)
            this.pageChangeListener.onPageSelected(this.selectedPos);

        postInvalidate();
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Not wrapped, so a value outside 0..pageCount-1 is drawn as given.
     */
    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
        invalidate();
    }

    public void setViewPager(ViewPager viewPager, int pageCount) {
        // setOnPageChangeListener replaces any listener set earlier through the same method.
        // selectedPos is kept, and requestLayout re-measures with the new baseWidth.
        viewPager.setOnPageChangeListener(this);
        this.pageCount = pageCount;
        this.baseWidth = 160;
        requestLayout();
        invalidate();
    }

    public void setNeedStroke(boolean isStroke){
        this.needStroke = isStroke;
    }

    public static abstract interface PageChangeListener {
        public abstract void onPageScrollStateChanged(int state);

        public abstract void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        public abstract void onPageSelected(int position);
    }
}
