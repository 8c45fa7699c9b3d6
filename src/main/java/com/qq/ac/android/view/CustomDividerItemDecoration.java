/*
 * Paints solid divider bands of dividerSize (5 dp by default) in one color during onDraw, which
 * picks a path by orientation. VERTICAL draws a horizontal band along the bottom of each visible
 * child, skipping the first and last adapter positions as the flags say. Any other value draws a
 * vertical band at each child's right edge, with no skipping. The class does not override
 * getItemOffsets, so each band is drawn inside the last dividerSize pixels of the child's
 * decorated bounds.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.R;
import com.qq.ac.android.utils.ScreenUtils;

import kotlin.math.MathKt;

/**
 * 自定义分割线
 */
public final class CustomDividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final Companion COMPANION = new Companion();
    /**
     * Only this value selects the vertical path. Every other orientation value draws horizontally.
     */
    public static final int VERTICAL = 1;

    public Paint paint;
    public int dividerSize = ScreenUtils.dpToPx(5.0f);
    public boolean skipFirst = true;
    public boolean skipLast = true;
    /**
     * One Rect is shared by every child. getDecoratedBoundsWithMargins overwrites it before each
     * read.
     */
    public final Rect bounds = new Rect();

    public int orientation = VERTICAL;

    public final void setSkipFirst(boolean skipFirst) {
        this.skipFirst = skipFirst;
    }

    public CustomDividerItemDecoration(Context context, int orientation) {
        paint = new Paint();
        if (paint != null) {
            paint.setAntiAlias(true);
        }

        if (paint != null) {
            // When the context or its resources are null, a light grey of rgb(244, 244, 244) is
            // used.
            paint.setColor(context != null && context.getResources() != null ?
                    context.getResources().getColor(R.color.line_color_default)
                    : Color.rgb(244, 244, 244));
        }
        this.orientation = orientation;
    }

    public final void drawVertical(Canvas c, RecyclerView parent) {
        c.save();
        final int left;
        final int right;
        // With clipToPadding, bands run between the side paddings and the canvas is clipped to the
        // padded area. Otherwise they span the full width.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            c.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int adapterPosition = parent.getChildAdapterPosition(child);
            if (skipFirst && adapterPosition == 0) {
                continue;
            }

            if (skipLast) {
                RecyclerView.Adapter adapter = parent.getAdapter();
                // With no adapter, itemCount is 0 and the last index is -1, so no child is skipped
                // as last.
                int itemCount = adapter != null ? adapter.getItemCount() : 0;
                if (adapterPosition == itemCount - 1) {
                    continue;
                }
            }
            parent.getDecoratedBoundsWithMargins(child, bounds);
            // Adding translationY keeps the divider attached to a child that is being animated.
            final int bottom = bounds.bottom + MathKt.roundToInt(child.getTranslationY());

            // The band lies inside the bottom edge. For example, bottom 300 and size 15 fill 285
            // to 300.
            c.drawRect(left, bottom - dividerSize, right, bottom, paint);
        }
        c.restore();
    }

    public final void drawHorizontal(Canvas c, RecyclerView parent) {
        c.save();
        final int top;
        final int bottom;
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            c.clipRect(parent.getPaddingLeft(), top,
                    parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // onDraw has already returned when the layout manager is null, so this call does not
            // see null from there.
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, bounds);
            final int right = bounds.right + MathKt.roundToInt(child.getTranslationX());
            c.drawRect(right - dividerSize, top, right, bottom, paint);
        }
        c.restore();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // With no layout manager, nothing is drawn.
        if (parent.getLayoutManager() == null) {
            return;
        }
        if (orientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public static int getVerticalOrientation() {
            return VERTICAL;
        }
    }
}
