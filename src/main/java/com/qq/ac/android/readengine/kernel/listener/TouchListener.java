/*
 * Contract between reader touch handling and its host: callbacks for taps, link clicks, touch down
 * and up and page changes, state queries such as menu visibility, long press, flipping and
 * scrolling, and calls to show the menu or cancel.
 */
package com.qq.ac.android.readengine.kernel.listener;

import com.qq.ac.android.readengine.widget.page.PageID;

public interface TouchListener {

    void onTap(String idStr, int index, String pText);
    void onUrlClick(String url);
    void onTouchUp();
    void onTouchDown();
    void onPageChanged(com.qq.ac.android.readengine.widget.page.PageID pageID);

    boolean isMenuShowing();
    boolean isLongPress();
    boolean isTouchEnabled();
    boolean isPageFlipping();
    boolean isScrolling();
    void setMenuVisible(boolean visible);
    void cancel();
}
