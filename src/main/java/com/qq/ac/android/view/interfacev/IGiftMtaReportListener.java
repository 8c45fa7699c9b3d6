/*
 * Reporting hooks for gift events: either a bare event name, or a title and comic id with a level,
 * an item or a gift name.
 */
package com.qq.ac.android.view.interfacev;

public interface IGiftMtaReportListener {
    void reportGiftEvent(String eventName);
    void reportGiftCount(String mTitle, String comicId, int level);
    void reportGiftShow(String mTitle, String comicId, int level);
    void reportGiftClick(String mTitle, String comicId, String send_item);
    void reportGiftExpose(String mTitle, String comicId, String gift_name);
}
