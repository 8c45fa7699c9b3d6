/*
 * Reading modes; isPage is true for both page-turn modes and false for ROLL.
 */
package com.qq.ac.android.reader.comic.data;

/**
 * 阅读模式：卷轴，或从左到右、从右到左（日漫）翻页
 */
public enum ComicReaderMode {
    ROLL,
    PAGE_LTR,
    PAGE_RTL;

    public boolean isPage() {
        return this == PAGE_LTR || this == PAGE_RTL;
    }
}
