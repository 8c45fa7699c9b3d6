package com.qq.ac.android.readengine.ui.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class MyLayoutManager extends LinearLayoutManager {
    public MyLayoutManager(Context context) {
        super(context);
    }

    @Override // androidx.recyclerview.widget.LinearLayoutManager, androidx.recyclerview.widget.RecyclerView.LayoutManager
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Guards against inconsistent adapter data during layout.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The exception is only logged, so this layout pass ends without crashing.
            e.printStackTrace();
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.LayoutManager
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        super.onMeasure(recycler, state, widthSpec, heightSpec);
        // With no children laid out, or an adapter emptied since the last layout, the size measured by super stands.
        if (getChildCount() == 0 || getItemCount() == 0) {
            return;
        }
        // Height follows the first item.
        View viewForPosition = recycler.getViewForPosition(0);
        if (viewForPosition != null) {
            // Width takes the size of the width spec; height is the first item's measured height.
            // A 120px first item makes the whole list 120px tall.
            measureChild(viewForPosition, 0, 0);
            setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), viewForPosition.getMeasuredHeight());
        }
    }

}
