/*
 * Lets the user drag the first child, a scrolling list, upward past its end, bringing the second
 * child, a header, into view, and then moves the list back down after the finger lifts.
 * onInterceptTouchEvent claims a gesture only when the list is at its bottom and the finger moves
 * mainly upward. onTouchEvent then shifts the first child's translationY by each damped move delta
 * and, in stretch mode, animates the header's height. On up or cancel, a HideFooterThread worker
 * posts message 1000 about every millisecond to the static MsgHandler on the main looper, which
 * calls scrollBackStep until the shared stopped flag is set; message 2000 then calls resetScroll.
 */
package com.qq.ac.android.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.R;
import com.qq.ac.android.library.manager.DeviceManager;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.ScreenUtils;

import java.lang.ref.WeakReference;

public class SwipeLinearLayout extends LinearLayout {
    /**
     * Set per move by onInterceptTouchEvent, cleared on down, up and cancel, and also returned by
     * onTouchEvent.
     */
    public boolean intercepted = false;
    public ViewGroup contentView;
    public RelativeLayout headerLayout;
    /**
     * Header height restored by resetScroll in stretch mode; half of it is the drag distance that
     * triggers the stretch animation.
     */
    public float stretchHeight = getResources().getDimension(R.dimen.height_egg_wait);
    /**
     * Raw screen coordinates recorded at ACTION_DOWN; intercept deltas are measured from them, so
     * they add up over the whole gesture.
     */
    public float touchStartY;
    public float touchStartX;
    /**
     * 0 means no previous move sample, so the next event only records a position; reset on up and
     * cancel.
     */
    public float lastTouchY = 0;
    /**
     * Subtracted in the stretch threshold and cleared by resetScroll.
     */
    public float stretchOffset = 0F;
    /**
     * One-shot guard: the stretch animation starts at most once until resetScroll sets it back to
     * true.
     */
    public boolean stretchReady = true;
    /**
     * Static, so every instance shares one handler, and bind points it at whichever layout most
     * recently started scrolling back.
     */
    public static MsgHandler msgHandler = new MsgHandler(Looper.getMainLooper());
    public HideFooterThread hideThread;
    public OnscrollChangeListener scrollListener;
    /**
     * Shared between threads: the worker loop reads it, while scrollBackStep and
     * HideFooterThread.start write it on the main thread.
     */
    public boolean stopped = false;
    /**
     * Pixels moved per scroll-back step, recomputed when a HideFooterThread is created with the
     * content off its rest position.
     */
    public int scrollSpeed = 10;
    /**
     * Divisor that turns the release offset into scrollSpeed.
     */
    public int speedRatio = 100;

    //滑动方向是否是Y轴滑动
    public final boolean isVerticalDrag(float dy, float dx) {
        // Ties count as horizontal: dy = -30 and dx = 30 return false, so such a drag is not
        // intercepted.
        if (Math.abs(dy) > Math.abs(dx)) {
            return true;
        }
        return false;
    }

    /**
     * Receives translationY during a drag, a value from each scroll-back step, and 0 on reset.
     */
    public interface OnscrollChangeListener {
        void onScroll(float dis);
    }

    /**
     * Only _STRETCH changes behavior; model stays null until setModle, and null compares unequal
     * to _STRETCH, so it acts like _NORMAL.
     */
    public enum Model {
        _NORMAL, _STRETCH
    }

    public Model model;

    public SwipeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical orientation stacks the content above the header, so pulling the content up
        // reveals the header below it.
        setOrientation(LinearLayout.VERTICAL);
    }

    public SwipeLinearLayout(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
    }


    // 回弹到初始位置
    public final void resetScroll() {
        // Runs through message 2000 after the scroll-back loop ends. contentView is assigned only
        // in the touch handlers, so a touch must come first.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }
        LogUtil.debugWithTag("SwipeLinearLayout", "onPostExecute setTranslationY 0 ");
        // Snaps the content to exactly 0 and clears stretchOffset; stretchReady is then re-armed
        // so the next gesture can trigger the animation again.
        contentView.setTranslationY(0);
        stretchOffset = 0F;
        if (Model._STRETCH.equals(model)) {
            ViewGroup.LayoutParams params = headerLayout.getLayoutParams();
            params.height = (int) stretchHeight;
            LogUtil.debugWithTag("SwipeLinearLayout", "onPostExecute params.height " + params.height);
            headerLayout.setLayoutParams(params);
        }
        stretchReady = true;
        if (scrollListener != null) {
            scrollListener.onScroll(0);
        }
    }


    // 由 handler 循环调用, 每次把 list 往回移动一步, 回到原位后停止
    public final void scrollBackStep() {
        // Each call moves the content down by scrollSpeed toward 0. A call that finds translationY
        // already at 0 or above sets stopped, which ends the worker loop.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            stopped = true;
            return;
        }
        float listY = contentView.getTranslationY();
        // imageY restarts at 0 on every call, so after adding scrollSpeed it is clamped back to 0
        // and the listener receives 0 on each step.
        float imageY = 0F;
        if (listY >= 0) {
            LogUtil.debugWithTag("SwipeLinearLayout", "onProgressUpdate stop = true " + " listY " + listY + " imageY = " + imageY + " speed = " + scrollSpeed);
            stopped = true;
            return;
        }
        // Example: translationY -25 with speed 10 goes -15, then -5, then 5, which is clamped to
        // 0; the next call sees 0 and stops.
        listY = listY + scrollSpeed;
        imageY = imageY + scrollSpeed;
        if (listY >= 0) {
            listY = 0;
        }
        if (imageY >= 0) {
            imageY = 0;
        }
        contentView.setTranslationY(listY);
        LogUtil.debugWithTag("SwipeLinearLayout", "onProgressUpdate listY " + listY + " imageY = " + imageY + " speed = " + scrollSpeed);
        if (scrollListener != null) {
            scrollListener.onScroll(imageY);
        }
    }

    // 弹簧效果
    public final void updateStretch(float dy) {
        // Triggers when the new offset would pass half of stretchHeight. Example: stretchHeight
        // 200, translationY -90, dy -20 gives -110, which is below -100, so the animation starts
        // if stretchReady is true.
        if (contentView.getTranslationY() + dy - stretchOffset < -stretchHeight / 2 && stretchReady) {
            stretchReady = false;
            // Animates from -stretchHeight to -stretchHeight/2 plus 180 dp over 300 ms with
            // overshoot; the update listener below turns each value into the header height.
            ObjectAnimator translate = ObjectAnimator.ofFloat(this.contentView, "", -stretchHeight, -stretchHeight / 2 + ScreenUtils.dpToPxWithContext(getContext(), 180F));
            translate.setDuration(300);
            translate.setInterpolator(new OvershootInterpolator());
            translate.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    Object obj_val = valueAnimator.getAnimatedValue();
                    if (obj_val != null) {
                        float val = (float) obj_val;
                        ViewGroup.LayoutParams params = headerLayout.getLayoutParams();
                        // Absolute value because the animated values can be negative; for example,
                        // -150 gives a 150 px header.
                        params.height = (int) Math.abs(val);
                        headerLayout.setLayoutParams(params);
                    }
                }
            });
            translate.start();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With fewer than two children nothing is claimed. Otherwise only the first matching
        // instanceof branch applies, and each branch requires the list to be at its end, an upward
        // move (deltaY < 0) and a mainly vertical drag.
        if (getChildCount() < 2) {
            return false;
        }
        contentView = (ViewGroup) getChildAt(0);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getRawY() - touchStartY;
                float deltaX = event.getRawX() - touchStartX;
                if (contentView instanceof CustomListView) {
                    if (((CustomListView) contentView).isScrollAtBottom() && deltaY < 0 && isVerticalDrag(deltaY, deltaX)) {
                        intercepted = true;
                    } else {
                        intercepted = false;
                    }
                } else if (contentView instanceof ListView) {
                    // This is an index among attached child views, not an adapter position: with
                    // first visible 10 and last visible 14 it checks child 4.
                    int lastItemPosition = ((ListView) contentView).getLastVisiblePosition()
                            - ((ListView) contentView).getFirstVisiblePosition();
                    View itemView = contentView.getChildAt(lastItemPosition);
                    // The last child's bottom matching the list height exactly means the list has
                    // reached its end.
                    if (itemView != null && itemView.getBottom() == contentView.getHeight() && deltaY < 0 && isVerticalDrag(deltaY, deltaX)) {
                        intercepted = true;
                    } else {
                        intercepted = false;
                    }
                } else if (contentView instanceof RefreshRecyclerview) {
                    RefreshRecyclerview refreshRecyclerview = (RefreshRecyclerview) contentView;
                    if (refreshRecyclerview.isBottomReached() && deltaY < 0 && isVerticalDrag(deltaY, deltaX)) {
                        intercepted = true;
                    } else {
                        intercepted = false;
                    }
                } else if (contentView instanceof PagerRecyclerView) {
                    // Stays 0 when the layout manager is not linear, so the first attached child
                    // is checked instead.
                    int lastItemPosition = 0;
                    RecyclerView.LayoutManager layoutManager = ((PagerRecyclerView) contentView).getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        lastItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition()
                                - ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    }
                    View itemView = contentView.getChildAt(lastItemPosition);
                    PagerRecyclerView pagerRecyclerView = (PagerRecyclerView) contentView;
                    // Unlike the plain RecyclerView branch, this one also needs getCollapseFlag()
                    // and accepts a bottom at or above the list height.
                    if (itemView != null && pagerRecyclerView.getCollapseFlag() && itemView.getBottom() <= contentView.getHeight()
                            && deltaY < 0 && isVerticalDrag(deltaY, deltaX)) {
                        intercepted = true;
                    } else {
                        intercepted = false;
                    }
                } else if (contentView instanceof RecyclerView) {
                    int lastItemPosition = 0;
                    RecyclerView.LayoutManager layoutManager = ((RecyclerView) contentView).getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        lastItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition()
                                - ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    }
                    View itemView = contentView.getChildAt(lastItemPosition);

                    if (itemView != null && itemView.getBottom() == contentView.getHeight()
                            && deltaY < 0 && isVerticalDrag(deltaY, deltaX)) {
                        intercepted = true;
                    } else {
                        intercepted = false;
                    }
                }
                // A content type matching no branch leaves intercepted as the previous event set
                // it.
                break;
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts unclaimed at the finger's raw down position.
                touchStartY = event.getRawY();
                touchStartX = event.getRawX();
                intercepted = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // Clearing lastTouchY makes the next drag's first move only record a position.
                lastTouchY = 0;
                intercepted = false;
                break;
            case MotionEvent.ACTION_UP:
                lastTouchY = 0;
                intercepted = false;
            default:
                break;
        }
        // Returning true routes the rest of the gesture to onTouchEvent.
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return false;
        }
        // Child 0 is cast to ViewGroup and child 1 to RelativeLayout, so other child types throw
        // ClassCastException here.
        if (getChildCount() < 2) {
            return false;
        }
        float currentY = event.getRawY();
        contentView = (ViewGroup) getChildAt(0);
        headerLayout = (RelativeLayout) getChildAt(1);
        switch (event.getAction()) {
            // Down and move land here: the first sample records lastTouchY, and later ones apply
            // the delta since the previous sample.
            default: {
                // 0 doubles as "no sample", so a raw Y of exactly 0 is treated as the first
                // sample.
                if (lastTouchY == 0) {
                    lastTouchY = currentY;
                } else {
                    float distance = currentY - lastTouchY;
                    int[] location = new int[2];
                    contentView.getLocationOnScreen(location);
                    LogUtil.debugWithTag("SwipeLinearLayout", "getlocation y = " + location[1] + " list.getTop = " + contentView.getTop()
                            + " list.getTranslationY() = " + contentView.getTranslationY()
                            + " image.getTop = " + headerLayout.getTop()
                            + " image.getTranslationY() = " + headerLayout.getTranslationY());
                    // A downward move while the content already sits below rest is ignored, and
                    // the gesture is marked unclaimed.
                    if (distance > 0 && contentView.getTranslationY() > 0) {
                        //not scroll back
                        intercepted = false;
                    } else {
                        // Damping shrinks upward moves as the header moves further. Example:
                        // screen height 2000 and header translation -600 give 1 - 600/3000 = 0.8;
                        // with translation 0 the factor is 1.
                        float acc = Math.abs(headerLayout.getTranslationY()) == 0 ? 1 : 1 - Math.abs(headerLayout.getTranslationY()) / (DeviceManager.getInstance().getScreenHeight() * 1.5f);
                        // Downward moves (distance > 0) are never damped.
                        acc = distance > 0 ? 1 : acc;
                        float drag_dis = acc * distance;
                        LogUtil.debugWithTag("SwipeLinearLayout", "acc = " + acc + " distance = " + distance + " drag_dis = " + drag_dis);
                        // Upward deltas are negative and always applied; only a single downward
                        // step of 300 px or more is dropped.
                        if (drag_dis < 300) {
                            contentView.setTranslationY(contentView.getTranslationY() + drag_dis);
                        }

                        if (Model._STRETCH.equals(model)) {
                            updateStretch(drag_dis);
                        }
                        if (scrollListener != null) {
                            scrollListener.onScroll(contentView.getTranslationY());
                        }
                    }
                    // Updated after each step so every delta is measured from the previous sample,
                    // not from the down point.
                    lastTouchY = currentY;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                lastTouchY = 0;
                // At most one worker runs at a time; a new one starts only if none exists or the
                // last has stopped.
                if (hideThread == null || hideThread.isStopped()) {
                    hideThread = new HideFooterThread();
                    hideThread.start();
                }
                break;
            }
        }

        // If the view got the down event directly and returns false here, Android sends it no
        // further events of that gesture.
        return intercepted;
    }

    /**
     * Model._STRETCH turns on header resizing during drags and on reset.
     */
    public void setModle(Model model) {
        this.model = model;
    }

    public void setOnscrollChangeListener(OnscrollChangeListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Runs on the main looper, so the view is only touched from the UI thread. It holds the layout
     * weakly; what 1000 runs one step, 2000 resets, and other codes are ignored.
     */
    public static class MsgHandler extends Handler {
        /**
         * Replaced by each bind, so only the layout bound last receives messages.
         */
        public WeakReference<SwipeLinearLayout> layoutRef;

        public MsgHandler(Looper looper) {
            super(looper);
        }


        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000: {
                    onScrollStep();
                    break;
                }
                case 2000: {
                    onScrollBackDone();
                    break;
                }
                default: {
                    break;
                }
            }
        }

        public void onScrollBackDone() {
            // If the layout has been garbage collected, the message is dropped.
            if (layoutRef != null && layoutRef.get() != null) {
                layoutRef.get().resetScroll();
            }
        }

        public void onScrollStep() {
            if (layoutRef != null && layoutRef.get() != null) {
                layoutRef.get().scrollBackStep();
            }
        }

        public void bind(SwipeLinearLayout layout) {
            layoutRef = new WeakReference<>(layout);
        }
    }

    public static MsgHandler getMsgHandler() {
        return msgHandler;
    }


// 从上拉 回到底部

    public class HideFooterThread {

        /**
         * Body of the worker thread created below.
         */
        public Runnable runnable = new Runnable() {
            @Override
            public void run() {
                scrollLoop();
            }
        };

        /**
         * One Thread per wrapper; a Thread can be started only once, so onTouchEvent builds a new
         * wrapper for each release.
         */
        public Thread thread = new Thread(runnable);

        public HideFooterThread() {
            // If there is no content yet, or it is already at rest, scrollSpeed keeps its previous
            // value.
            if (contentView == null) {
                return;
            }
            if (contentView.getTranslationY() == 0) {
                return;
            }
            // Example: translationY -3000 with ratio 100 gives 30 px per step; -500 gives 5, which
            // is raised to the floor of 10.
            scrollSpeed = (int) (Math.abs(contentView.getTranslationY()) / speedRatio);  // 比例
            scrollSpeed = scrollSpeed > 10 ? scrollSpeed : 10;
            LogUtil.debugWithTag("SwipeLinearLayout", "HideFooterTask speed = " + scrollSpeed + " list.getTranslationY() = " + contentView.getTranslationY() + " radio = " + speedRatio);
        }

        /**
         * Loops until the main thread's scrollBackStep sets stopped, sleeping about 1 ms before
         * each step message; message 2000 is sent after the loop even when the sleep is
         * interrupted.
         */
        public void scrollLoop() {
            try {
                while (!isStopped()) {
                    long begintime = System.currentTimeMillis();
                    LogUtil.debugWithTag("SwipeLinearLayout", "startThread sleep begin = " + begintime);
                    Thread.sleep(1);
                    getMsgHandler().sendEmptyMessage(1000);
                    LogUtil.debugWithTag("SwipeLinearLayout", "startThread sleep end = " + System.currentTimeMillis() + " sleep_cost_time = " + (System.currentTimeMillis() - begintime));
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            getMsgHandler().sendEmptyMessage(2000);
        }

        public void start() {
            // stopped is cleared and the handler bound before the thread starts, so the loop runs
            // and its messages reach this layout.
            stopped = false;
            getMsgHandler().bind(SwipeLinearLayout.this);
            thread.start();
        }

        public boolean isStopped() {
            // Reads the layout's shared stopped field, not state of its own.
            return stopped;
        }
    }
}
