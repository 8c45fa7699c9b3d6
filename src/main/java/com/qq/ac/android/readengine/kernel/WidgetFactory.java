/*
 * Creates the page, line, word and pay-area objects that page layout works with, through one
 * shared instance from getInstance. Most methods only call a constructor. createPayInfo copies a
 * chapter's purchase fields into display fields of the pay area.
 */
package com.qq.ac.android.readengine.kernel;

import com.qq.ac.android.readengine.bean.NovelChapter;
import com.qq.ac.android.readengine.widget.page.NovelImage;
import com.qq.ac.android.readengine.widget.page.NovelPage;
import com.qq.ac.android.readengine.widget.page.PageLine;
import com.qq.ac.android.readengine.widget.page.PayInfo;
import com.qq.ac.android.readengine.widget.page.Word;

/**
 * Makes the pieces of a laid-out page. Line types: 1 running head, 2 chapter title, 3 body,
 * 4 picture, 5 pay area, 6 preview body, 7 preview title.
 */
public final class WidgetFactory {
    private static final WidgetFactory INSTANCE = new WidgetFactory();

    private WidgetFactory() {
    }

    public static WidgetFactory getInstance() {
        return INSTANCE;
    }

    public NovelPage createPage(int start) {
        return new NovelPage(start);
    }

    public PageLine createLine(int type) {
        return new PageLine(type);
    }

    public PageLine createImageLine(NovelImage image) {
        // Type 4 is the picture line, and the image is attached after construction.
        PageLine line = new PageLine(4);
        line.image = image;
        return line;
    }

    public Word createWord(int index, float x, float y, int type) {
        return new Word(index, x, y, type);
    }

    /**
     * The pay area of a chapter that must be bought, starting at (left, top).
     */
    public PayInfo createPayInfo(NovelChapter chapter, float left, float top) {
        PayInfo info = new PayInfo();
        info.left = left;
        info.top = top;
        // A null price becomes an empty string, and the tip below is handled the same way.
        // linkText, however, may stay null.
        info.price = chapter.payPrice == null ? "" : chapter.payPrice;
        info.leftLabel = "本章 ";
        info.rightLabel = " 阅点";
        info.autoBuyText = "自动购买下一章";
        info.tipText = chapter.chapterPrice == null ? "" : chapter.chapterPrice;
        info.linkText = chapter.buyTotalTips;
        info.buyType = chapter.firstPayState;
        // Only coin state 2 counts as enough balance; any other value, such as 0 or 1, marks it
        // short.
        info.balanceEnough = chapter.coinEnoughState == 2;
        info.chargeCount = chapter.rechargePrice;
        return info;
    }
}
