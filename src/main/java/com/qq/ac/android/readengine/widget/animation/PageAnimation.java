/*
 * Base for page-turn animations in the reader. It holds the PageView and its size, snapshots of
 * the current and next page, touch coordinates, a direction and a running flag, which subclasses
 * use in startAnimation and draw. Touches arrive through setDownPosition and then
 * updateMovePosition. copyToCurrentPage and copyToNextPage write into the existing currentPage and
 * nextPage objects, so those must be assigned first.
 */
package com.qq.ac.android.readengine.widget.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.Scroller;

import com.qq.ac.android.readengine.widget.page.PageBitmapView;
import com.qq.ac.android.readengine.widget.page.PageView;

public abstract class PageAnimation{

    public enum Direction {
        /**
         * NONE, NEXT and PRE count as horizontal; UP and DOWN are vertical.
         */
        NONE(true), NEXT(true), PRE(true),UP(false),DOWN(false);
        public final boolean isHorizontal;

        Direction(boolean isHorizontal) {
            this.isHorizontal = isHorizontal;
        }
    }
    public PageView pageView;

    public int viewWidth;
    public int viewHeight;

    public PageBitmapView currentPage;
    public PageBitmapView nextPage;

    public float downX;
    public float downY;
    public float moveX;
    public float moveY;
    public float lastY;
    public Direction direction = Direction.NONE;
    public boolean running = false;

    public PageAnimation(PageView pageView, int w, int h) {
        this.pageView = pageView;
        viewWidth = w;
        viewHeight = h;
    }

    public PageBitmapView getCurrentPage() {
        return currentPage;
    }

    public PageBitmapView getNextPage() {
        return nextPage;
    }

    public abstract void startAnimation(Scroller scroller);

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void copyToCurrentPage(PageBitmapView pageBitmapView) {
        currentPage.chapterId = pageBitmapView.chapterId;
        // The bitmap becomes a new mutable RGB_565 copy, so drawing on the source later leaves the
        // snapshot unchanged; lines, however, is shared by reference.
        currentPage.bitmap = pageBitmapView.bitmap.copy(Bitmap.Config.RGB_565, true);
        currentPage.pageIndex = pageBitmapView.pageIndex;
        currentPage.pageCount  = pageBitmapView.pageCount ;
        currentPage.chapterTitle  = pageBitmapView.chapterTitle ;
        currentPage.isFirstPage = pageBitmapView.isFirstPage;
        currentPage.isLastPage = pageBitmapView.isLastPage;
        currentPage.startIndex = pageBitmapView.startIndex;
        currentPage.endIndex = pageBitmapView.endIndex;
        currentPage.lines = pageBitmapView.lines;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public void copyToNextPage(PageBitmapView pageBitmapView) {
        nextPage.chapterId = pageBitmapView.chapterId;
        nextPage.bitmap = pageBitmapView.bitmap.copy(Bitmap.Config.RGB_565, true);
        nextPage.pageIndex = pageBitmapView.pageIndex;
        nextPage.pageCount  = pageBitmapView.pageCount ;
        nextPage.chapterTitle  = pageBitmapView.chapterTitle ;
        nextPage.isFirstPage = pageBitmapView.isFirstPage;
        nextPage.isLastPage = pageBitmapView.isLastPage;
        nextPage.startIndex = pageBitmapView.startIndex;
        nextPage.endIndex = pageBitmapView.endIndex;
        nextPage.lines = pageBitmapView.lines;
    }

    public void setDownPosition(float x,float y){
        downX = x;
        downY = y;
        // Resetting lastY and moveY to the press point makes the first move's delta start from
        // this touch, not from a previous gesture.
        lastY = downY;
        moveY = downY;
    }

    public void updateMovePosition(float x, float y) {
        // lastY keeps the previous moveY, so moveY - lastY is the vertical distance since the last
        // move event.
        lastY = moveY;
        moveX = x;
        moveY = y;
    }

    public abstract void draw(Canvas canvas);
}
