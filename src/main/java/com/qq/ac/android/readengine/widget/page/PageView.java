/*
 * Shows reader pages and turns touch gestures into page turns or taps. setPageMode builds the
 * PageAnimation that holds the pages: code 100 builds a cover animation with a current and a next
 * page, and code 101 builds a scroll animation. onTouchEvent sends each gesture to the cover or
 * scroll handlers, which share the public position and flag fields. On release those handlers
 * start the animation on the Scroller, and computeScroll feeds scroller positions back into the
 * animation until it ends. Taps that do not move are tested against image, buy, pay and link areas
 * and a center strip, and are reported through TouchListener. setViewSize should come before
 * setPageMode, because both the animation and the center rectangle read viewWidth and viewHeight
 * when setPageMode runs.
 */
package com.qq.ac.android.readengine.widget.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.DialogHelper;
import com.qq.ac.android.readengine.kernel.ReadConfigManager;
import com.qq.ac.android.readengine.kernel.listener.TouchListener;
import com.qq.ac.android.readengine.utils.NovelImageUtil;
import com.qq.ac.android.readengine.utils.NovelUtil;
import com.qq.ac.android.readengine.widget.animation.CoverPageAnim;
import com.qq.ac.android.readengine.widget.animation.PageAnimation;
import com.qq.ac.android.readengine.widget.animation.ScrollPageAnim;

import java.util.ArrayList;

/**
 * 显示页面的view
 */

public class PageView extends View {
    /**
     * Null until setPageMode receives 100 or 101; nearly every method below dereferences it
     * without a check.
     */
    public PageAnimation pageAnimation;
    public TouchListener touchListener;
    public boolean touchDown = false;  // 是否按下的标志
    /**
     * Zero until setViewSize; read by setPageMode and initCenterRect only when those run.
     */
    public int viewWidth = 0;
    public int viewHeight = 0;
    public Context context;

    /**
     * Press position of the current gesture; lastX and lastY hold the previous move position and
     * are reset to 0 on press, so (0, 0) marks "no move handled yet".
     */
    public int downX = 0;
    public int downY = 0;
    public int lastX = 0;
    public int lastY = 0;
    /**
     * Becomes true once the drag passes the touch slop and stays true for the rest of the gesture.
     */
    public boolean moved = false;//是否移动了
    /**
     * 是否没有上一页
     */
    public boolean noPrevPage = false;
    /**
     * 下一页
     */
    public boolean isNextDirection = false;//是否向next滑动

    /**
     * 为 true 时松开后不执行翻页动画
     */
    public boolean turnFinished = false;
    /**
     * Set when a move goes against the direction chosen on the first move; on a cover release it
     * makes touchListener.cancel() run.
     */
    public boolean directionReversed = false; // 方向改变

    /**
     * 是否在执行滑动动画
     */
    public boolean running = false;

    /**
     * 是否没有下一页
     */
    public boolean noNextPage = false;

    /**
     * Drives both animations: startAnimation receives it on release, and computeScroll polls it
     * each frame.
     */
    public Scroller scroller;
    /**
     * Held only during a scroll-mode gesture, from press until release or cancel.
     */
    public VelocityTracker velocityTracker;//算速度的

    /**
     * Also decides which page the setters below write to: in mode 101 they always target the next
     * page.
     */
    public int pageMode;//滑动方式，翻页(100)/滚动(101)
    /**
     * Tap zone that opens the menu instead of turning a page; null until initCenterRect runs with
     * mode 100 or 101.
     */
    public RectF centerRect = null;

    /**
     * The result comes from touchListener.isMenuShowing(), so a listener must be set first.
     */
    public boolean isSlideEnabled() {
        return touchListener.isMenuShowing();
    }

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // LinearInterpolator makes animated positions advance at a constant rate between start and
        // end.
        scroller = new Scroller(getContext(), new LinearInterpolator());
    }


    /**
     * Any other code keeps the previous animation, and initCenterRect then keeps the previous
     * rectangle.
     */
    public void setPageMode(int pageMode) {
        this.pageMode = pageMode;
        switch (pageMode) {
            case 100:
                pageAnimation = new CoverPageAnim(this, viewWidth, viewHeight);
                break;
            case 101:
                pageAnimation = new ScrollPageAnim(this, viewWidth, viewHeight);
                break;
            default:
                break;
        }
        initCenterRect();
    }

    /**
     * Uses integer division. Example: a 1080 x 1920 view gives the cover zone x 360..720 at full
     * height and the scroll zone y 640..1280 at full width; a width of 1000 gives 333..666.
     */
    public final void initCenterRect() {
        if (pageMode == 100) {
            centerRect = new RectF(viewWidth / 3, 0, viewWidth * 2 / 3, viewHeight);
        } else if (pageMode == 101) {
            centerRect = new RectF(0, viewHeight / 3, viewWidth, viewHeight * 2 / 3);
        }
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    /**
     * The page content is handed to the animation's own current page.
     */
    public void setCurPage(PageBitmapView page) {
        pageAnimation.copyToCurrentPage(page);
    }

    public void setNextPage(PageBitmapView page) {
        pageAnimation.copyToNextPage(page);
    }

    /**
     * Cover mode writes to the current or next page depending on isCur; scroll mode ignores isCur
     * and writes to the next page; any other mode does nothing. The setters below follow the same
     * routing.
     */
    public void setChargeCount(boolean isCur, String count) {
        if (pageMode == 100) {
            if (isCur) {
                pageAnimation.getCurrentPage().setChargeCount(count);
            } else {
                pageAnimation.getNextPage().setChargeCount(count);
            }
        } else if (pageMode == 101) {
            pageAnimation.getNextPage().setChargeCount(count);
        }
    }

    public void setPayPage(boolean isCur) {
        if (pageMode == 100) {
            if (isCur) {
                pageAnimation.getCurrentPage().setPayPage();
            } else {
                pageAnimation.getNextPage().setPayPage();
            }
        } else if (pageMode == 101) {
            pageAnimation.getNextPage().setPayPage();
        }
    }

    public void setBuyButtonType(boolean isCur, int type) {
        if (pageMode == 100) {
            if (isCur) {
                pageAnimation.getCurrentPage().setBuyButtonType(type);
            } else {
                pageAnimation.getNextPage().setBuyButtonType(type);
            }
        } else if (pageMode == 101) {
            pageAnimation.getNextPage().setBuyButtonType(type);
        }
    }

    public void setBuyClickArea(boolean isCur, RectF buyArea, RectF payArea, RectF urlClickArea) {
        if (pageMode == 100) {
            if (isCur) {
                pageAnimation.getCurrentPage().setBuyClickArea(buyArea, payArea, urlClickArea);
            } else {
                pageAnimation.getNextPage().setBuyClickArea(buyArea, payArea, urlClickArea);
            }
        } else if (pageMode == 101) {
            pageAnimation.getNextPage().setBuyClickArea(buyArea, payArea, urlClickArea);
        }
    }

    public void addImage(NovelImage image, boolean isCur) {
        // Image bounds run from the top-left point (x, y) across width and height.
        RectF imageRect = new RectF(image.x, image.y, image.x + image.width, image.y + image.height);
        if (pageMode == 100) {
            if (isCur) {
                pageAnimation.getCurrentPage().addImage(imageRect, image.url);
            } else {
                pageAnimation.getNextPage().addImage(imageRect, image.url);
            }
        } else if (pageMode == 101) {
            pageAnimation.getNextPage().addImage(imageRect, image.url);
        }
    }

    /**
     * Routed differently from its siblings: every case except cover mode with isCur clears the
     * next page, including unknown modes.
     */
    public void clearImages(boolean isCur) {
        if (pageMode == 100 && isCur) {
            pageAnimation.getCurrentPage().clearImages();
        } else {
            pageAnimation.getNextPage().clearImages();
        }
    }

    public void setBitmapViewID(boolean isCur, PageID pageID) {
        if (pageMode == 100) {
            if (isCur) {
                pageAnimation.getCurrentPage().setPageId(pageID);
            } else {
                pageAnimation.getNextPage().setPageId(pageID);
            }
        } else if (pageMode == 101) {
            pageAnimation.getNextPage().setPageId(pageID);
        }
    }

    public void setIsRunning(boolean run) {
        running = run;
    }

    /**
     * 获取当前页
     */
    public PageBitmapView getCurPage() {
        return pageAnimation.getCurrentPage();
    }

    /**
     * 获取下一页
     */
    public PageBitmapView getNextPage() {
        return pageAnimation.getNextPage();
    }


    /**
     * All drawing is delegated to the animation, which paints whichever pages it holds at the
     * current move position.
     */
    @Override
    public void onDraw(Canvas canvas) {
        pageAnimation.draw(canvas);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base View still sees every event before the reader logic runs.
        super.onTouchEvent(event);
        // Returning false here, including on ACTION_DOWN, means Android stops delivering the rest
        // of that gesture to this view.
        if (touchListener == null || !touchListener.isScrolling()) {
            return false;
        }

        int x = (int) event.getX();
        int y = (int) event.getY();
        // Coordinates are truncated to int and pushed to the animation for every action, the press
        // included, before any handler runs.
        pageAnimation.updateMovePosition(x, y);
        // The gesture mode comes from ReadConfigManager's getMarginX() value, not from pageMode:
        // 100 selects the cover handlers and 101 the scroll handlers.
        int mode = ReadConfigManager.getInstance().getMarginX();
        if (mode == 100) {
            Boolean result = handleCoverTouch(event, x, y);
            if (result != null) {
                return result;
            }
        } else if (mode == 101) {
            Boolean result = handleScrollTouch(event, x, y);
            if (result != null) {
                return result;
            }
        }

        // Consuming the event keeps the rest of the gesture coming here.
        return true;
    }

    /**
     * Returns true to consume and stop, or null to let onTouchEvent fall through to its own true;
     * it never returns false.
     */
    public final Boolean handleCoverTouch(MotionEvent event, int x, int y) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                onPressCover(event, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (onMoveCover(event, x, y)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (onReleaseCover(x, y)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Only running is cleared; the other gesture flags stay as they are until the next
                // press.
                running = false;
                break;
            default:
                break;
        }
        return null;
    }

    public final Boolean handleScrollTouch(MotionEvent event, int x, int y) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                onPressScroll(event, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                onMoveScroll(event);
                break;
            case MotionEvent.ACTION_UP:
                if (onReleaseScroll(x, y)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * 按下
     */
    public final void onPressCover(MotionEvent event, int x, int y) {
        downX = (int) event.getX();
        downY = (int) event.getY();
        lastX = 0;
        lastY = 0;
        moved = false;
        turnFinished = false;
        directionReversed = false;
        isNextDirection = false;
        running = false;
        noPrevPage = false;
        noNextPage = false;
        pageAnimation.setDownPosition(x, y);
        abortScroll(); // 点击时，停止动画
    }

    /**
     * 移动
     */
    public final boolean onMoveCover(MotionEvent event, int x, int y) {
        // Only horizontal distance counts. Example with a slop of 24 px and a press at x 500: a
        // move to 480 (20 px) is not yet a drag, and a move to 470 (30 px) is.
        int slop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();//判断是不是划动了

        if (!moved) {
            moved = Math.abs(downX - event.getX()) > slop;
        }

        if (!moved) {
            return false;
        }

        running = true;
        // First move past the slop: a rightward drag selects the previous page, while a leftward
        // or zero drag selects the next page. Example: press 500, x 470 gives -30, so the
        // direction is next.
        if (lastX == 0 && lastY == 0) {
            //第一次
            if (x - downX > 0) {
                isNextDirection = false;
            } else {
                isNextDirection = true;
            }

            directionReversed = false;
            if (isNextDirection) {
                pageAnimation.setDirection(PageAnimation.Direction.NEXT);
                // When isLongPress() is false (hasNextPage reads the same call), the turn is
                // marked finished and noNextPage is set. The early return skips the update of
                // lastX, so every later move repeats this branch.
                if (!touchListener.isLongPress()) {
                    turnFinished = true;
                    running = false;
                    noNextPage = true;
                    return true;
                }
            } else {
                pageAnimation.setDirection(PageAnimation.Direction.PRE);
                // isPageFlipping() false means there is no previous page; running stays true here,
                // unlike the next-page branch.
                if (!touchListener.isPageFlipping()) {
                    noPrevPage = true;
                    turnFinished = true;
                    return true;
                }
            }
        } else {
            //不是第一次进行判断
            if (isNextDirection) {
                //下一页
                if (x - lastX > 0) {//方向改变了
                    // Example for a next-direction drag: lastX 470 and x 480 means the finger
                    // moved back right, so the drag counts as reversed and the animation is told
                    // so.
                    directionReversed = true;
                    pageAnimation.setRunning(true);
                } else {
                    directionReversed = false;
                    pageAnimation.setRunning(false);
                }
            } else {
                //上一页
                if (x - lastX < 0) {//方向改变，又变回下一页了
                    directionReversed = true;
                    pageAnimation.setRunning(true);
                } else {
                    directionReversed = false;
                    pageAnimation.setRunning(false);
                }
            }
        }

        // The stored position lets the next move measure direction against this one, and
        // postInvalidate redraws at the new position.
        lastX = x;
        lastY = y;
        postInvalidate();
        return false;
    }

    /**
     * 松开
     */
    public final boolean onReleaseCover(int x, int y) {
        // After a drag, a missing previous page shows a toast and a missing next page reports
        // through onTouchUp; turnFinished is already true in both cases, so no animation starts.
        if (moved) {
            //移动了
            if (noPrevPage) {
                ToastHelper.showAlertWhenReady("没有上一页");
            }

            if (noNextPage) {
                notifyPageChanged();
            }
        } else {
            // Tap checks run in order: image, then buy/pay/link areas, then the center zone, then
            // the left or right half.
            if (handleImageClick(x, y)) {
                return true;
            }

            if (handleBuyClick(x, y)) {
                return true;
            }

            //点击了页面，而不是移动
            if (centerRect.contains(x, y)) {
                touchListener.onTouchDown();
                return true;
            }
            // Example with viewWidth 1080: a tap at x 300 turns back and a tap at x 800 turns
            // forward; a tap at x 540 was already caught by the 360..720 center zone.
            if (x < viewWidth / 2) {
                isNextDirection = false;
            } else {
                isNextDirection = true;
            }

            if (isNextDirection) {
                boolean longPress = touchListener.isLongPress();
                pageAnimation.setDirection(PageAnimation.Direction.NEXT);
                if (!longPress) {
                    turnFinished = true;
                    running = false;
                    notifyPageChanged();
                    return true;
                }
            } else {
                boolean pageFlipping = touchListener.isPageFlipping();
                pageAnimation.setDirection(PageAnimation.Direction.PRE);
                if (!pageFlipping) {
                    ToastHelper.showAlertWhenReady("没有上一页");
                    turnFinished = true;
                    return true;
                }
            }
        }

        // A reversed drag cancels the turn with the listener, but the animation still runs below
        // because turnFinished is false.
        if (directionReversed) {
            touchListener.cancel();
        }

        if (turnFinished) {
            running = false;
        } else {
            running = true;
            pageAnimation.startAnimation(scroller); // 开始动画
            postInvalidate(); //请求重绘
        }
        return false;
    }

    /**
     * 按下时
     */
    public final void onPressScroll(MotionEvent event, int x, int y) {
        downX = (int) event.getX();
        downY = (int) event.getY();
        lastX = 0;
        lastY = 0;
        moved = false;
        turnFinished = false;
        isNextDirection = false;
        running = false;
        touchDown = true;
        pageAnimation.setDownPosition(x, y);
        // The tracker is obtained when none is held, otherwise cleared. The down event is added so
        // velocity covers the whole gesture.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
        velocityTracker.addMovement(event);

        abortScroll(); // 点击时，停止动画
    }

    /**
     * 移动
     */
    public final void onMoveScroll(MotionEvent event) {
        // The movement is added before the slop test, so the velocity also covers motion under the
        // slop.
        velocityTracker.addMovement(event);

        final int slop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
        if (!moved) {
            // Only vertical distance counts. The page offset itself comes from updateMovePosition
            // in onTouchEvent; this method only flags movement and requests a redraw.
            moved = Math.abs(downY - event.getY()) > slop;
        }
        if (moved) {
            running = true;
            postInvalidate();
        }
    }

    /**
     * A tap that hits none of the areas falls through and, like a drag, starts the scroll
     * animation.
     */
    public final boolean onReleaseScroll(int x, int y) {
        if (!moved) {
            //没有移动,而是点击
            if (handleScrollImageClick(x, y)) {
                return true;
            }

            if (handleScrollBuyClick(x, y)) {
                return true;
            }

            if (centerRect.contains(x, y)) {
                touchListener.onTouchDown();
                return true;
            }
        }

        running = false;
        touchDown = false;
        // Velocity is computed in pixels per second before startAnimation and the tracker is
        // released after it, so getYVelocity reports the release velocity only during that call
        // and returns 0 afterwards.
        velocityTracker.computeCurrentVelocity(1000);
        pageAnimation.startAnimation(scroller);
        velocityTracker.recycle();
        velocityTracker = null;
        return false;
    }

    /**
     * Android calls this during drawing. While the scroller is active its position goes to the
     * animation, and each postInvalidate schedules the next frame.
     */
    @Override
    public void computeScroll() {
        //滑动时计算
        if (scroller.computeScrollOffset()) {
            float x = scroller.getCurrX();
            float y = scroller.getCurrY();
            pageAnimation.updateMovePosition(x, y);

            // The float position is compared with the int end point; reaching the end clears
            // running.
            if (scroller.getFinalX() == x && scroller.getFinalY() == y) {
                running = false;
            }

            postInvalidate(); //重绘
        }
        super.computeScroll();
    }

    /**
     * The turn jumps to its final position instead of freezing midway, so an interrupted turn
     * still completes visually.
     */
    public void abortScroll() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
            running = false;
            pageAnimation.updateMovePosition(scroller.getFinalX(), scroller.getFinalY());
            postInvalidate();
        }
    }

    /**
     * 更新页面
     */
    public void updateScrollPage() {
        // The cast is guarded by the mode check, because only mode 101 holds a ScrollPageAnim.
        if (pageMode == 101) {
            ((ScrollPageAnim) pageAnimation).updatePages();
        }
    }

    /**
     * 更新 scroll 模式下的滚动高度
     */
    public void setScrollViewHeight(int height) {
        if (pageMode == 101) {
            ((ScrollPageAnim) pageAnimation).setViewHeight(height);
        }
    }

    /**
     * Unlike the two methods above, this cast has no mode check, so the animation must be a
     * ScrollPageAnim when it is called.
     */
    public void resetScrollPage() {
        ((ScrollPageAnim) pageAnimation).resetPages();
    }

    /**
     * Uses the same page routing as the setters: in scroll mode isCurPage is ignored.
     */
    public void recycleBitmap(boolean isCurPage) {
        if (pageMode == 100) {
            if (isCurPage) {
                pageAnimation.getCurrentPage().recycleBitmap();
            } else {
                pageAnimation.getNextPage().recycleBitmap();
            }
        } else if (pageMode == 101) {
            pageAnimation.getNextPage().recycleBitmap();
        }
    }

    /**
     * A finished turn is reported as onTouchUp.
     */
    public void notifyPageChanged() {
        touchListener.onTouchUp();
    }

    /**
     * A chapter tap is reported as onPageChanged, with the tapped page's id.
     */
    public void notifyChapterClick(PageID pageID) {
        touchListener.onPageChanged(pageID);
    }

    public int getYVelocity() {
        // Reports 0 when no tracker is held.
        if (velocityTracker != null) {
            return (int) velocityTracker.getYVelocity();
        } else {
            return 0;
        }
    }

    /**
     * This method and the two after it answer by delegating to the listener calls named in their
     * bodies.
     */
    public boolean isMenuShowing() {
        return touchListener.isTouchEnabled();
    }

    public boolean hasNextPage() {
        return touchListener.isLongPress();
    }

    public boolean hasPrevPage() {
        return touchListener.isPageFlipping();
    }

    /**
     * Reflects the running flag kept by the handlers and computeScroll.
     */
    public boolean isAnimating() {
        return running;
    }

    /**
     * 处理图片点击事件
     *
     * @param x 点击的X坐标
     * @param y 点击的Y坐标
     * @return true表示已处理了图片点击事件，false则没处理
     */
    public final boolean handleImageClick(int x, int y) {
        // When the animation reports running, the current page is tested; otherwise the next page
        // is tested.
        PageBitmapView page;
        if (pageAnimation.isRunning()) {
            page = pageAnimation.getCurrentPage();
        } else {
            page = pageAnimation.getNextPage();
        }

        if (page.imageRects == null || page.imageRects.isEmpty() ||
                page.imageUrls == null || page.imageUrls.isEmpty()) {
            return false;
        }
        // Rects and URLs are matched by index, and the first rect containing the tap wins. The
        // image path is built from the font name, the page's chapter id and the URL.
        for (int i = 0; i < page.imageRects.size(); i++) {
            if (page.imageRects.get(i).contains(x, y)) {
                String curFontName = ReadConfigManager.getInstance().getFontName();
                final String imgPath = NovelImageUtil.getImagePath(curFontName, page.pageId.chapterId, page.imageUrls.get(i));
                NovelUtil.showImage(context, page.imageRects.get(i), imgPath);
                return true;
            }
        }
        return false;
    }

    /**
     * 处理购买事件
     *
     * @param x 点击的X坐标
     * @param y 点击的Y坐标
     * @return true表示已处理了购买事件，false则没处理
     */
    public final boolean handleBuyClick(int x, int y) {
        // show is true only when the current page is chosen, and that value is what setMenuVisible
        // receives for a buy tap.
        PageBitmapView page;
        boolean show = false;
        if (pageAnimation.isRunning()) {
            page = pageAnimation.getCurrentPage();
            show = true;
        } else {
            page = pageAnimation.getNextPage();
        }

        // Areas are tested in the order buy, pay, link; an area that is null is skipped.
        if (page.buyArea != null && page.buyArea.contains(x, y)) {
            touchListener.setMenuVisible(show);
            return true;
        }

        if (page.payArea != null && page.payArea.contains(x, y)) {
            touchListener.onTap(page.pageId.chapterId, page.buyButtonType, page.chargeCount);
            return true;
        }

        if (page.urlClickArea != null && page.urlClickArea.contains(x, y)) {
            touchListener.onUrlClick(page.pageId.chapterId);
            return true;
        }

        return false;
    }

    /**
     * Bitmap views are tested in list order and the first hit opens a dialog; context is cast to
     * Activity, so this view must be created with an Activity.
     */
    public final boolean handleScrollImageClick(int x, int y) {
        ArrayList<ScrollPageAnim.BitmapView> arrayList = ((ScrollPageAnim) pageAnimation).getBitmapViews();
        for (int j = 0; j < arrayList.size(); j++) {
            ScrollPageAnim.BitmapView bitmapView = arrayList.get(j);
            PageBitmapView item = bitmapView.page;
            if (item.imageRects == null || item.imageRects.isEmpty() ||
                    item.imageUrls == null || item.imageUrls.isEmpty()) {
                continue;
            }

            // Only the first image on each page can be tapped. The hit box is the image's bounds
            // shifted down by the page's top in this view.
            if (new RectF(item.imageRects.get(0).left, item.imageRects.get(0).top + bitmapView.top, item.imageRects.get(0).right, item.imageRects.get(0).bottom + bitmapView.top).contains(x, y)) {
                String curFontName = ReadConfigManager.getInstance().getFontName();
                final String imgPath = NovelImageUtil.getImagePath(curFontName, item.pageId.chapterId, item.imageUrls.get(0));
                DialogHelper.showImageViewDialog((Activity) context, imgPath, false);
                return true;
            }

        }

        return false;
    }

    /**
     * Each area is shifted down by the page's top. Example: a buyArea spanning y 100..200 on a
     * page whose top is 1500 is hit at y 1600..1700.
     */
    public final boolean handleScrollBuyClick(int x, int y) {
        ArrayList<ScrollPageAnim.BitmapView> arrayList = ((ScrollPageAnim) pageAnimation).getBitmapViews();
        for (int j = 0; j < arrayList.size(); j++) {
            ScrollPageAnim.BitmapView bitmapView = arrayList.get(j);
            PageBitmapView item = bitmapView.page;
            if (item.buyArea != null && new RectF(item.buyArea.left, item.buyArea.top + bitmapView.top, item.buyArea.right, item.buyArea.bottom + bitmapView.top).contains(x, y)) {
                // A buy tap reports the page's chapter, then hides the menu.
                notifyChapterClick(item.pageId);
                touchListener.setMenuVisible(false);
                return true;
            }

            if (item.payArea != null && new RectF(item.payArea.left, item.payArea.top + bitmapView.top, item.payArea.right, item.payArea.bottom + bitmapView.top).contains(x, y)) {
                // Pay and link taps pass the page's chapter id to the listener, with the button
                // type and charge count for pay.
                touchListener.onTap(item.pageId.chapterId, item.buyButtonType, item.chargeCount);
                return true;
            }

            if (item.urlClickArea != null && new RectF(item.urlClickArea.left, item.urlClickArea.top + bitmapView.top, item.urlClickArea.right, item.urlClickArea.bottom + bitmapView.top).contains(x, y)) {
                touchListener.onUrlClick(item.pageId.chapterId);
                return true;
            }

        }

        return false;
    }

}
