package com.qq.ac.android.reader.comic.util;

import android.view.View;

import k.a.a.a.a.h.a;

/**
 * ViewPager2 装饰适配器
 */
public final class ViewPager2DecoratorAdapter implements a {

    public final View view;

    @Override
    public View getView() {
        return this.view;
    }

    @Override
    public boolean a() {
        // True once the view cannot scroll any further toward positive x.
        return !this.view.canScrollHorizontally(1);
    }

    @Override
    public boolean b() {
        // True once the view cannot scroll any further toward negative x.
        return !this.view.canScrollHorizontally(-1);
    }

    public ViewPager2DecoratorAdapter(View view) {
        this.view = view;
    }

}
