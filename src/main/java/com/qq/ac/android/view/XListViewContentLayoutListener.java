package com.qq.ac.android.view;

import android.os.Build;
import android.view.ViewTreeObserver;

/**
 * Removes itself from the list's content layout observer once a layout pass has happened.
 */
public class XListViewContentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public XListView listView;
    @Override
    public void onGlobalLayout() {
        // removeOnGlobalLayoutListener exists from API 16 on. Earlier releases only have
        // removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            listView.contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            listView.contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

}
