/*
 * Turns RecyclerView scroll callbacks into pager-style page events for a list paged by a
 * SnapHelper. The SnapHelper is taken from the RecyclerView's fling listener on the first scroll,
 * and the view it would snap to decides the current page. onScrolled reports selection changes
 * through onPageSelected and then a position with fractional and pixel offsets through
 * onPageScrolled. When scrolling goes idle, onScrollStateChanged reports the selected page with
 * zero offset. selectedPosition is shared by both callbacks.
 */
package com.qq.ac.android.view.interfacev;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import kotlin.jvm.internal.Intrinsics;

public abstract class FeedRecommendPageChangeListener extends RecyclerView.OnScrollListener {
    public SnapHelper snapHelper;
    /**
     * Stays -1 until onScrolled first selects a page; until then idle events are ignored.
     */
    public int selectedPosition = -1;

    public abstract void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    public abstract void onPageSelected(int position);

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        super.onScrollStateChanged(recyclerView, newState);
        int selected = this.selectedPosition;
        if (selected == -1) {
            return;
        }
        // 0 is RecyclerView's idle state: once scrolling settles, the selected page is reported
        // exactly in place.
        if (newState == 0) {
            onPageScrolled(selected, 0.0f, 0);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // An attached SnapHelper registers itself as the fling listener, so it is found there;
        // without one there is no snap view and nothing is reported.
        if (this.snapHelper == null) {
            RecyclerView.OnFlingListener onFlingListener = recyclerView.getOnFlingListener();
            if (onFlingListener instanceof SnapHelper) {
                this.snapHelper = (SnapHelper) onFlingListener;
            }
        }
        View snapView = null;
        int position = -1;
        if (layoutManager != null) {
            if (this.snapHelper != null) {
                snapView = this.snapHelper.findSnapView(layoutManager);
            }
            if (snapView != null) {
                position = layoutManager.getPosition(snapView);
            }
        }
        if (position == -1) {
            return;
        }
        View selectedView = layoutManager == null ? null : layoutManager.findViewByPosition(this.selectedPosition);
        // A new snap position is selected at once unless the user is dragging (state 1). During a
        // drag it waits until the previously selected page's view is no longer found by the layout
        // manager.
        if (this.selectedPosition != position) {
            if (recyclerView.getScrollState() != 1) {
                this.selectedPosition = position;
                onPageSelected(position);
            } else if (selectedView == null) {
                this.selectedPosition = position;
                onPageSelected(position);
            }
        }
        int[] snapDistance = null;
        if (this.snapHelper != null) {
            if (layoutManager == null || snapView == null) {
                return;
            }
            snapDistance = this.snapHelper.calculateDistanceToFinalSnap(layoutManager, snapView);
        }
        // The distance to the final snap becomes a fraction of the snap view's width or height,
        // depending on the scroll direction.
        float offset = 0.0f;
        int offsetPixels = 0;
        if (snapDistance != null) {
            Intrinsics.checkNotNull(layoutManager);
            if (layoutManager.canScrollHorizontally()) {
                offsetPixels = snapDistance[0];
                offset = (float) snapDistance[0] / (snapView == null ? 1 : snapView.getWidth());
            } else {
                offsetPixels = snapDistance[1];
                offset = (float) snapDistance[1] / (snapView == null ? 1 : snapView.getHeight());
            }
        }
        float positionOffset;
        int positionOffsetPixels;
        // A distance of zero or less keeps the snap view's own position. Example: a width of 1000
        // px and a distance of -200 give position p, offset 0.2 and 200 px.
        if (offset <= 0) {
            positionOffset = Math.abs(offset);
            positionOffsetPixels = Math.abs(offsetPixels);
        } else {
            position--;
            View previousView = layoutManager == null ? null : layoutManager.findViewByPosition(position);
            // Stays all zeros when the previous view is not laid out, which gives an offset of 0.
            int[] previousDistance = new int[2];
            if (previousView != null) {
                previousDistance = this.snapHelper != null
                        ? this.snapHelper.calculateDistanceToFinalSnap(layoutManager, previousView) : null;
            }
            float previousOffset = 0.0f;
            int previousOffsetPixels = 0;
            if (previousDistance != null) {
                Intrinsics.checkNotNull(layoutManager);
                if (layoutManager.canScrollHorizontally()) {
                    previousOffsetPixels = previousDistance[0];
                    previousOffset = (float) previousDistance[0] / (snapView == null ? 1 : snapView.getWidth());
                } else {
                    previousOffsetPixels = previousDistance[1];
                    previousOffset = (float) previousDistance[1] / (snapView == null ? 1 : snapView.getHeight());
                }
            }
            positionOffset = Math.abs(previousOffset);
            positionOffsetPixels = Math.abs(previousOffsetPixels);
        }
        onPageScrolled(position, positionOffset, positionOffsetPixels);
    }
}
