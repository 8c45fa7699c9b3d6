/*
 * Draws a row of page dots for a ViewPager, with the current page as a wider orange bar and the
 * other pages as outlined white circles. setViewPager registers this view as the pager's listener
 * and stores up to five section boundaries. onPageSelected finds the section that holds the page,
 * sets the dot count to that section's size and the selected index to the page's offset within it,
 * then recomputes the content width that onMeasure and onDraw use. Pager callbacks are passed on
 * to an optional PageChangeListener.
 */
package com.qq.ac.android.community.emotion.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.qq.ac.android.R;
import com.qq.ac.android.view.AutoScrollViewPager;

public class EmotionCircleIndicator extends View implements ViewPager.OnPageChangeListener {
    public int contentWidth;
    public int dotCount;
    public int pageCount;
    public PageChangeListener pageChangeListener;
    /**
     * Radius and spacing are pixel values, converted from dp once when the view is constructed.
     */
    public int radius = dpToPx(getContext(), 3.0f);
    /**
     * Section ends are exclusive page indices that should increase; pages from sectionEnd5 up to
     * pageCount form the last section.
     */
    public int sectionEnd1;
    public int sectionEnd2;
    public int sectionEnd3;
    public int sectionEnd4;
    public int sectionEnd5;
    public int selectedIndex = 0;
    public int spacing = dpToPx(getContext(), 6.0f);
    public ViewPager viewPager;
    public int width;

    public interface PageChangeListener {
        void onPageScrollStateChanged(int state);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);
    }

    /**
     * Adds 0.5 before truncating so the result rounds to the nearest pixel; e.g. 3 dp at density
     * 2.75 gives 8.25 + 0.5 = 8.75, which becomes 8 px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) ((context.getResources().getDisplayMetrics().density * dp) + 0.5f);
    }

    /**
     * The tag is ignored; this only schedules a redraw.
     */
    public void refresh(String tag) {
        invalidate();
    }

    public EmotionCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        refresh("");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        // Centres the dots by starting half the spare width in, then moves one radius so xOffset
        // is the first dot's centre.
        float xOffset = (float) ((this.width - this.contentWidth) / 2);
        float spacing = (float) this.spacing;
        xOffset = xOffset + ((float) this.radius);
        float yOffset = (float) this.radius;
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        for (int i = 0; i < this.dotCount; i++) {
            // With a dotCount of zero the loop body never runs, so this modulo is never taken by
            // zero; after onPageSelected the index is already below dotCount.
            if (this.selectedIndex % this.dotCount == i) {
                // The selected dot is drawn as a wider rounded bar
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(getResources().getColor(R.color.new_orange));
                // The bar runs from half a radius left of the centre to two spacings right of it
                // and is one diameter tall. The pen then moves one radius plus three spacings.
                canvas.drawRoundRect(new RectF(xOffset - ((float) (this.radius >> 1)), yOffset - ((float) this.radius), xOffset + ((float) (this.spacing * 2)), yOffset + ((float) this.radius)), 12.0f, 12.0f, paint);
                xOffset += ((float) this.radius) + (3.0f * spacing);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(getResources().getColor(R.color.white));
                // An unselected dot is a white fill one pixel inside the radius plus a stroked
                // outline at full radius, and the pen then moves one diameter plus one spacing.
                canvas.drawCircle(xOffset, yOffset, (float) (this.radius - 1), paint);
                paint.setColor(getResources().getColor(R.color.black_3));
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(xOffset, yOffset, (float) this.radius, paint);
                xOffset += spacing + ((float) (this.radius * 2));
            }
        }
    }

    /**
     * Integer.MIN_VALUE is MeasureSpec.AT_MOST, which caps the wanted size, and 1073741824 is
     * EXACTLY, which takes the given size; UNSPECIFIED falls through to the wanted size.
     */
    public final int measureDimension(int measureSpec, int size) {
        int result = MeasureSpec.getSize(measureSpec);
        switch (MeasureSpec.getMode(measureSpec)) {
            case Integer.MIN_VALUE:
                return Math.min(size, result);
            case 1073741824:
                return result;
            default:
                return size;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Stores the measured width for onDraw's centring; the wanted height is one dot diameter.
        this.width = measureDimension(widthMeasureSpec, this.contentWidth);
        setMeasuredDimension(this.width, measureDimension(heightMeasureSpec, this.radius * 2));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // A redraw is posted here only when a listener is set.
        if (this.pageChangeListener != null) {
            this.pageChangeListener.onPageScrollStateChanged(state);
            postInvalidate();
        }
        // State 0 is SCROLL_STATE_IDLE, so an AutoScrollViewPager restarts auto-scrolling once it
        // settles.
        if (state == 0 && this.viewPager != null && (this.viewPager instanceof AutoScrollViewPager)) {
            ((AutoScrollViewPager) this.viewPager).startAutoScroll();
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
        this.selectedIndex = position;
        if (this.pageChangeListener != null) {
            // pageCount must be nonzero here whenever a listener is set, because the position is
            // reduced modulo it.
            this.pageChangeListener.onPageSelected(position % this.pageCount);
        }
        // Pages are grouped into sections; each section shows its own set of dots
        if (position < this.sectionEnd1) {
            // Every section a page can land in needs at least one page, or the modulo divides by
            // zero. Example: ends 4, 9, 12, 15, 18 and page 6 gives dotCount 9 - 4 = 5 and
            // selectedIndex 2.
            this.dotCount = this.sectionEnd1 - 0;
            this.selectedIndex = position % this.dotCount;
        } else if (position < this.sectionEnd2) {
            this.dotCount = this.sectionEnd2 - this.sectionEnd1;
            this.selectedIndex = (position - this.sectionEnd1) % this.dotCount;
        } else if (position < this.sectionEnd3) {
            this.dotCount = this.sectionEnd3 - this.sectionEnd2;
            this.selectedIndex = (position - this.sectionEnd2) % this.dotCount;
        } else if (position < this.sectionEnd4) {
            this.dotCount = this.sectionEnd4 - this.sectionEnd3;
            this.selectedIndex = (position - this.sectionEnd3) % this.dotCount;
        } else if (position < this.sectionEnd5) {
            this.dotCount = this.sectionEnd5 - this.sectionEnd4;
            this.selectedIndex = (position - this.sectionEnd4) % this.dotCount;
        } else {
            this.dotCount = this.pageCount - this.sectionEnd5;
            this.selectedIndex = (position - this.sectionEnd5) % this.dotCount;
        }
        // The width allows dotCount + 2 spacings and dotCount + 1 diameters to leave room for the
        // wider bar; e.g. 5 dots, radius 6 and spacing 12 give 12*7 + 12*6 = 156 px.
        this.contentWidth = (this.spacing * (this.dotCount + 2)) + ((this.radius * 2) * (this.dotCount + 1));
        postInvalidate();
    }

    /**
     * Unlike onPageSelected, this stores pos unreduced, takes the first section's size as the dot
     * count and leaves contentWidth unchanged.
     */
    public void setSelectedPos(int pos) {
        this.selectedIndex = pos;
        this.dotCount = this.sectionEnd1;
        invalidate();
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Selecting page 0 at the end sets dotCount, selectedIndex and contentWidth before the first
     * measure and draw.
     */
    public void setViewPager(ViewPager viewPager, int pageCount, int sectionEnd1, int sectionEnd2, int sectionEnd3, int sectionEnd4, int sectionEnd5) {
        this.viewPager = viewPager;
        viewPager.setOnPageChangeListener(this);
        this.pageCount = pageCount;
        this.sectionEnd1 = sectionEnd1;
        this.sectionEnd2 = sectionEnd2;
        this.sectionEnd3 = sectionEnd3;
        this.sectionEnd4 = sectionEnd4;
        this.sectionEnd5 = sectionEnd5;
        onPageSelected(0);
    }
}
