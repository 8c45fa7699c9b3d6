package com.qq.ac.android.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class CustomDecoration2 extends RecyclerView.ItemDecoration {
    public final int spacing;
    public final int spanCount;

    public CustomDecoration2(int spacing, int spanCount) {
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
        // spanCount must be above 0, or the division and modulo below throw ArithmeticException.
        int position = parent.getChildAdapterPosition(view);
        outRect.left = 0;
        // Gaps come only from top and right, while left and bottom stay 0. Rows after the first
        // are separated by space.
        if (position / spanCount == 0) {
            outRect.top = 0;
        } else {
            outRect.top = space;
        }
        // The last column in each row gets no right gap. With spanCount 3, that is positions 2, 5
        // and 8. If columns are laid out at equal width, items in the last column keep space more
        // pixels than the others.
        int i = (position + 1) % spanCount;
        if (i == 0) {
            outRect.right = 0;
        } else {
            outRect.right = space;
        }
        outRect.bottom = 0;
    }
}
