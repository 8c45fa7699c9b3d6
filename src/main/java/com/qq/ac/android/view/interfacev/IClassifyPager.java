package com.qq.ac.android.view.interfacev;

/**
 * Per-page hooks that a pager host calls to bring the page back to its top and to refresh it.
 */
public interface IClassifyPager {

    void scrollToTop();

    void updateContent();
}
