package com.qq.ac.android.view.interfacev;

/**
 * Per-page hooks that a pager host calls on selection and on refresh.
 */
public interface IClassifyPager {

    void onPagerSelected();

    void refreshPager();
}
