/*
 * Callback through which the filter list reports the key of a tapped filter.
 */
package com.qq.ac.android.thirdlibs.qiniu.ui;

public interface FilterPanelListener {
    void onFilterSelected(String filter);
}
