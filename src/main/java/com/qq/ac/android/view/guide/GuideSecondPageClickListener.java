/*
 * Click listener that moves the GuideImageView pager to page index 1. view must be set first.
 */
package com.qq.ac.android.view.guide;

import android.view.View;

public class GuideSecondPageClickListener implements View.OnClickListener {
    public GuideImageView view;

    @Override
    public void onClick(View v) {
        this.view.viewPager.setCurrentItem(1);
    }
}
