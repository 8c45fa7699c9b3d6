/*
 * Holds one rendered page bitmap with its identity and tap targets. setPageId names the page and
 * clears the pay areas, setBuyClickArea sets them again and marks a pay page, and addImage records
 * picture rects and urls side by side. The bitmap is made at construction in RGB_565, and
 * recycleBitmap frees it but leaves the field pointing at the recycled bitmap.
 */
package com.qq.ac.android.readengine.widget.page;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * A page drawn into a bitmap, with what a tap on it can hit: its pictures, and the pay area's
 * auto-buy box, buy button and whole-book link.
 */
public class PageBitmapView {
    public Bitmap bitmap;
    public String chapterId;
    public String chapterTitle;
    public int pageIndex;
    public int pageCount;
    public boolean isFirstPage;
    public boolean isLastPage;
    public int startIndex;
    public int endIndex;
    public List<PageLine> lines;
    public PageID pageId;
    /**
     * imageRects and imageUrls are parallel: addImage appends to both, so entry i of one belongs
     * to entry i of the other. setPageId leaves them as they are; only clearImages empties them.
     */
    public List<RectF> imageRects = new ArrayList<>();
    public List<String> imageUrls = new ArrayList<>();
    public RectF buyArea;
    public RectF payArea;
    public RectF urlClickArea;
    public int buyButtonType;
    public String chargeCount;
    public boolean isPayPage;

    public PageBitmapView(int width, int height) {
        // Bitmap.createBitmap rejects a zero or negative size, so each side is raised to at least
        // 1; RGB_565 keeps no alpha channel.
        bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.RGB_565);
    }

    public void setPageId(PageID pageId) {
        this.pageId = pageId;
        this.chapterId = pageId.chapterId;
        this.pageIndex = pageId.pageIndex;
        // A redraw starts without pay area; drawing the pay line sets it again.
        buyArea = null;
        payArea = null;
        urlClickArea = null;
        isPayPage = false;
    }

    public void addImage(RectF rect, String url) {
        imageRects.add(rect);
        imageUrls.add(url);
    }

    public void clearImages() {
        imageRects.clear();
        imageUrls.clear();
    }

    public void setBuyClickArea(RectF buyArea, RectF payArea, RectF urlClickArea) {
        this.buyArea = buyArea;
        this.payArea = payArea;
        this.urlClickArea = urlClickArea;
        isPayPage = true;
    }

    public void setBuyButtonType(int type) {
        buyButtonType = type;
    }

    public void setChargeCount(String count) {
        chargeCount = count;
    }

    public void setPayPage() {
        isPayPage = true;
    }

    public void recycleBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
