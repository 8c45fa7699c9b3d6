/*
 * Container that exposes a ViewPager, its adapter and a dismiss callback. The page click listeners
 * and the swipe-dismiss touch listener read these fields to move between pages or end the guide.
 */
package com.qq.ac.android.view.guide;

import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.qq.ac.android.adapter.MyPagerAdapter;

public class GuideImageView extends LinearLayout {

    public MyPagerAdapter adapter;
    public GuideDismissCallback dismissCallback;
    public ViewPager viewPager;

    protected GuideImageView() {
        super(null);
    }

    public interface GuideDismissCallback {
        void callback();
    }
}
