package com.qq.ac.android.view.tablayout.slidingtab.listener;

/**
 * Told when a sliding tab is selected, or tapped again while selected.
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
