/*
 * Bookshelf list entry that carries the text for an empty recommendation state; the text is given
 * at construction and can be replaced through the setter.
 */
package com.qq.ac.android.bookshelf.comic.request.bean;

public final class RecommendEmpty extends BookShelfItem {
    private String emptyMsg;

    public final String getEmptyMsg() {
        return this.emptyMsg;
    }

    public final void setEmptyMsg(String emptyMsg) {
        this.emptyMsg = emptyMsg;
    }

    public RecommendEmpty(String emptyMsg) {
        this.emptyMsg = emptyMsg;
    }
}
