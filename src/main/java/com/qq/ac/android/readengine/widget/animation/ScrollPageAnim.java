package com.qq.ac.android.readengine.widget.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.widget.Scroller;

import com.qq.ac.android.readengine.widget.page.PageBitmapView;
import com.qq.ac.android.readengine.widget.page.PageView;

import java.util.ArrayList;

/**
 * Scroll mode: the chapter's segments stand one under the other and move with the finger or the
 * fling. The loader renders each segment into nextPage; its current segment is kept the bottom
 * one on screen, so a segment below comes from turning forward and one above from turning back
 * over all those shown.
 */
public class ScrollPageAnim extends PageAnimation {
    public static class BitmapView {
        public PageBitmapView page;
        public float top;
        public RectF rect;

        BitmapView(PageBitmapView page, float top, int width) {
            this.page = page;
            moveTo(top, width);
        }

        void moveTo(float top, int width) {
            this.top = top;
            rect = new RectF(0, top, width, top + page.bitmap.getHeight());
        }
    }

    private final ArrayList<BitmapView> bitmapViews = new ArrayList<>();
    private float lastDrawY;

    public ScrollPageAnim(PageView pageView, int w, int h) {
        super(pageView, w, h);
        currentPage = new PageBitmapView(w, h);
        nextPage = new PageBitmapView(w, h);
    }

    public ArrayList<BitmapView> getBitmapViews() {
        return bitmapViews;
    }

    /** The next segment the loader renders has this height. */
    public void setViewHeight(int height) {
        if (nextPage.bitmap == null || nextPage.bitmap.getHeight() != height) {
            nextPage.recycleBitmap();
            nextPage.bitmap = Bitmap.createBitmap(Math.max(1, viewWidth), Math.max(1, height), Bitmap.Config.RGB_565);
        }
    }

    /** Starts over from the segment just rendered, at the top of the screen. */
    public void resetPages() {
        bitmapViews.clear();
        bitmapViews.add(new BitmapView(snapshot(), 0, viewWidth));
        scrollBy(0);
    }

    public void updatePages() {
        resetPages();
    }

    @Override
    public void setDownPosition(float x, float y) {
        super.setDownPosition(x, y);
        lastDrawY = y;
    }

    @Override
    public void startAnimation(Scroller scroller) {
        lastDrawY = moveY;
        scroller.fling(0, (int) moveY, 0, pageView.getYVelocity(), 0, 0, -100000, 100000);
    }

    @Override
    public void draw(Canvas canvas) {
        if (pageView.isAnimating()) {
            scrollBy(moveY - lastDrawY);
        }
        lastDrawY = moveY;
        if (bitmapViews.isEmpty() && nextPage.bitmap != null) {
            resetPages();
        }
        for (BitmapView view : bitmapViews) {
            canvas.drawBitmap(view.page.bitmap, 0, view.top, null);
        }
    }

    private PageBitmapView snapshot() {
        PageBitmapView copy = new PageBitmapView(1, 1);
        copy.bitmap = nextPage.bitmap.copy(Bitmap.Config.RGB_565, false);
        copy.pageId = nextPage.pageId;
        copy.chapterId = nextPage.chapterId;
        copy.imageRects.addAll(nextPage.imageRects);
        copy.imageUrls.addAll(nextPage.imageUrls);
        copy.buyArea = nextPage.buyArea;
        copy.payArea = nextPage.payArea;
        copy.urlClickArea = nextPage.urlClickArea;
        copy.buyButtonType = nextPage.buyButtonType;
        copy.chargeCount = nextPage.chargeCount;
        return copy;
    }

    private void scrollBy(float delta) {
        if (bitmapViews.isEmpty()) {
            return;
        }
        for (BitmapView view : bitmapViews) {
            view.moveTo(view.top + delta, viewWidth);
        }
        // Reading on: drop what left the top, add segments below while there is room.
        while (bitmapViews.size() > 1 && bitmapViews.get(0).rect.bottom <= 0) {
            bitmapViews.remove(0);
        }
        BitmapView last = bitmapViews.get(bitmapViews.size() - 1);
        while (last.rect.bottom < viewHeight && pageView.hasNextPage()) {
            last = new BitmapView(snapshot(), last.rect.bottom, viewWidth);
            bitmapViews.add(last);
        }
        if (last.rect.bottom < viewHeight && bitmapViews.get(0).top < 0) {
            shift(Math.min(viewHeight - last.rect.bottom, -bitmapViews.get(0).top));
        }
        // Reading back: drop what left the bottom, add segments above while there is room.
        while (bitmapViews.size() > 1 && bitmapViews.get(bitmapViews.size() - 1).top >= viewHeight) {
            bitmapViews.remove(bitmapViews.size() - 1);
            pageView.hasPrevPage();
        }
        while (bitmapViews.get(0).top > 0 && prependPrevious()) {
        }
        if (bitmapViews.get(0).top > 0) {
            shift(-bitmapViews.get(0).top);
        }
    }

    // Turns back over every segment shown to render the one above, then forward again.
    private boolean prependPrevious() {
        int shown = bitmapViews.size();
        int turned = 0;
        boolean found = true;
        while (turned < shown) {
            if (!pageView.hasPrevPage()) {
                found = false;
                break;
            }
            turned++;
        }
        PageBitmapView above = found ? snapshot() : null;
        for (int i = 0; i < turned; i++) {
            pageView.hasNextPage();
        }
        if (above == null) {
            return false;
        }
        BitmapView first = bitmapViews.get(0);
        bitmapViews.add(0, new BitmapView(above, first.top - above.bitmap.getHeight(), viewWidth));
        return true;
    }

    private void shift(float dy) {
        for (BitmapView view : bitmapViews) {
            view.moveTo(view.top + dy, viewWidth);
        }
    }
}
