/*
 * Flow layout that places children left to right and wraps to a new line when the next child would
 * pass the available width. onMeasure measures every child, groups them into lines, records each
 * line's tallest height in lineHeights and sizes the layout. onLayout only reads those two lists,
 * so it depends on onMeasure having run first in the same pass. The horizontal and vertical gaps
 * are fixed dp values converted to pixels when the layout is created.
 */
package com.qq.ac.android.search.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.qq.ac.android.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public final class SearchFlowLayout extends ViewGroup {
    public final int horizontalSpacing = ScreenUtils.dpToPx(6.0f);
    /**
     * Parallel to lines: entry i holds the tallest child height in line i.
     */
    public List<Integer> lineHeights = new ArrayList();
    public List<List<View>> lines = new ArrayList();
    public final int verticalSpacing = ScreenUtils.dpToPx(12.0f);

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public SearchFlowLayout(Context context) {
        super(context);
    }

    public SearchFlowLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SearchFlowLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public final void clearLines() {
        this.lines.clear();
        this.lineHeights.clear();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widestSoFar;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both lists are rebuilt from scratch on each measure pass, so lines from an earlier pass
        // never reach onLayout.
        clearLines();
        int childCount = getChildCount();
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int maxWidth = 0;
        int totalHeight = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        ArrayList arrayList = new ArrayList();
        for (int index = 0; index < childCount; index++) {
            View childAt = getChildAt(index);
            LayoutParams layoutParams = childAt.getLayoutParams();
            int paddingLeft = getPaddingLeft();
            // Each child is measured against the parent spec minus padding, following the child's
            // own layout params width and height.
            childAt.measure(ViewGroup.getChildMeasureSpec(widthMeasureSpec, paddingLeft + getPaddingRight(), layoutParams.width), ViewGroup.getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), layoutParams.height));
            int measuredWidth = childAt.getMeasuredWidth();
            int measuredHeight = childAt.getMeasuredHeight();
            // The check counts the spacing after the child and compares against the spec size
            // minus horizontal padding. For example, with available width 300, spacing 6,
            // lineWidth 240 and a 60px child, 306 > 300, so the child starts a new line.
            if (!arrayList.isEmpty() && measuredWidth + this.horizontalSpacing + lineWidth > widthSize - paddingLeft - getPaddingRight()) {
                this.lines.add(arrayList);
                this.lineHeights.add(Integer.valueOf(lineHeight));
                // Each finished line adds its height plus one vertical gap, for example lines of
                // 40 and 50 with a gap of 12 give 40+12+50+12 = 114 before padding.
                totalHeight += this.verticalSpacing + lineHeight;
                // The closed line's width, plus one more gap, updates the running widest value
                // before the new line starts.
                widestSoFar = Math.max(maxWidth, this.horizontalSpacing + lineWidth);
                arrayList = new ArrayList();
                lineWidth = 0;
                lineHeight = 0;
            } else {
                widestSoFar = maxWidth;
            }
            arrayList.add(childAt);
            lineWidth += measuredWidth + this.horizontalSpacing;
            lineHeight = Math.max(lineHeight, measuredHeight);
            // The last child closes its line here, because no later child exists to trigger a
            // wrap. With zero children no line is added and the content size stays 0.
            if (index == childCount - 1) {
                this.lines.add(arrayList);
                this.lineHeights.add(Integer.valueOf(lineHeight));
                totalHeight += this.verticalSpacing + lineHeight;
                maxWidth = Math.max(widestSoFar, this.horizontalSpacing + lineWidth);
            } else {
                maxWidth = widestSoFar;
            }
        }
        // 1073741824 is MeasureSpec.EXACTLY, and only in that mode is the given size kept;
        // otherwise the measured content width, or content height plus vertical padding, is used.
        setMeasuredDimension(widthMode == 1073741824 ? widthSize : maxWidth, heightMode == 1073741824 ? heightSize : totalHeight + getPaddingTop() + getPaddingBottom());
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int size = this.lines.size();
        for (int lineIndex = 0; lineIndex < size; lineIndex++) {
            List<View> list = this.lines.get(lineIndex);
            int intValue = this.lineHeights.get(lineIndex).intValue();
            for (View view : list) {
                // Children sit at their measured size, top-aligned in the line, and x then moves
                // past each child plus the horizontal gap.
                int measuredWidth = view.getMeasuredWidth() + paddingLeft;
                view.layout(paddingLeft, paddingTop, measuredWidth, view.getMeasuredHeight() + paddingTop);
                paddingLeft = measuredWidth + this.horizontalSpacing;
            }
            // The next line starts again at the left padding and drops by this line's tallest
            // height plus the vertical gap.
            paddingLeft = getPaddingLeft();
            paddingTop = this.verticalSpacing + paddingTop + intValue;
        }
    }
}
