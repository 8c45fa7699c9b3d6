/*
 * Lets the over-scroll library treat a horizontally scrolling view as being at its start or end
 * when it cannot scroll further left (-1) or right (1).
 */
package com.qq.ac.android.reader.comic.util;

import android.view.View;

import me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter;

/**
 * ViewPager2 装饰适配器
 */
public final class ViewPager2DecoratorAdapter implements IOverScrollDecoratorAdapter {

    public final View view;

    @Override
    public View getView() {
        return this.view;
    }

    @Override
    public boolean isInAbsoluteEnd() {
        return !this.view.canScrollHorizontally(1);
    }

    @Override
    public boolean isInAbsoluteStart() {
        return !this.view.canScrollHorizontally(-1);
    }

    public ViewPager2DecoratorAdapter(View view) {
        this.view = view;
    }

}
