/*
 * Pager adapter over a caller-supplied list of prebuilt views. instantiateItem adds the view for a
 * position to the ViewPager at child index 0 and returns that view as the page key, which
 * isViewFromObject matches by identity, and destroyItem removes it again. views must be set before
 * use, because getCount reads it.
 */
package com.qq.ac.android.adapter;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class MyPagerAdapter extends PagerAdapter {
    public List<View> views; // 用来添加和移除的视图

    @Override
    public void destroyItem(View container, int position, Object object) {
        if (container instanceof ViewPager) {
            ((ViewPager) container).removeView(views.get(position));
        }
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        if (container instanceof ViewPager) {
            ((ViewPager) container).addView(views.get(position), 0);
        }
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (object);
    }

}
