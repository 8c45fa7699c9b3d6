package com.qq.ac.android.readengine.widget.page;

/**
 * Which page a drawn bitmap shows: a chapter and the page's index in it.
 */
public class PageID {
    public String chapterId;
    public int pageIndex;

    public PageID(String chapterId, int pageIndex) {
        this.chapterId = chapterId;
        this.pageIndex = pageIndex;
    }
}
