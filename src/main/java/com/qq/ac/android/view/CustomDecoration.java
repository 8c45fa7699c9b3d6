package com.qq.ac.android.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class CustomDecoration extends RecyclerView.ItemDecoration {

    public final int spacing;
    public final int spanCount;

    public CustomDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    /**
     * Retrieve any offsets for the given item. Each field of <code>outRect</code> specifies
     * the number of pixels that the item view should be inset by, similar to padding or margin.
     * The default implementation sets the bounds of outRect to 0 and returns.
     * <p>
     * <p>
     * If this ItemDecoration does not affect the positioning of item views, it should set
     * all four fields of <code>outRect</code> (left, top, right, bottom) to zero
     * before returning.
     * <p>
     * <p>
     * If you need to access Adapter for additional data, you can call
     * {@link RecyclerView#getChildAdapterPosition(View)} to get the adapter position of the
     * View.
     *
     * @param outRect Rect to receive the output.
     * @param view    The child view to decorate
     * @param parent  RecyclerView this ItemDecoration is decorating
     * @param state   The current state of RecyclerView.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int space = (int) Math.round((double) spacing);
        // spanCount must be above 0, or the modulo below throws ArithmeticException.
        int position = parent.getChildAdapterPosition(view);

        int column = position % spanCount;

        // Splits space so every gap, including the outer edges, equals space. With space 30 and
        // spanCount 3, columns get left/right of 30/10, 20/20 and 10/30, so neighbours add up to
        // 30 (10+20, 20+10).
        outRect.left = space - column * space / spanCount;
        outRect.right = (column + 1) * space / spanCount;

        // Only the first row gets a top gap. Every row gets a bottom gap, so rows end up exactly
        // space apart.
        if (position < spanCount) {
            outRect.top = space;
        } else {
            outRect.top = 0;
        }
        outRect.bottom = space;
    }
}
