/*
 * Marker type for page indicators; adds nothing to ViewPager's page-change callbacks.
 */
package com.qq.ac.android.view;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
}
