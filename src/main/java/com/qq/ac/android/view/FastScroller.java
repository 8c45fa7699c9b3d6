/*
 * Draws a fast-scroll thumb for a FastScrollRecyclerView and turns a drag on it into scroll
 * progress. setThumbPosition places the thumb, and drawSmileThumb or drawNormalThumb paints it
 * onto a given canvas. onTouchEvent maps a vertical drag to a 0..1 value passed to
 * scrollToProgress. Showing and hiding animate the "offsetX" property through ObjectAnimator,
 * which calls getOffsetX and setOffsetX by reflection. showThumb slides the thumb to offset 0, and
 * hideRunnable, posted by scheduleHide after hideDelay ms, slides it out sideways. Each position
 * or offset change invalidates only the union of the old and new thumb columns.
 */
package com.qq.ac.android.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Keep;
import androidx.annotation.RequiresApi;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.R;
import com.qq.ac.android.library.manager.ThemeManager;
import com.qq.ac.android.utils.ScreenUtils;

public class FastScroller {
    public Context context;
    public FastScrollRecyclerView recyclerView;
    /**
     * Set in the constructor, so every showThumb call schedules a hide.
     */
    public boolean autoHide;
    /**
     * Milliseconds scheduleHide waits before posting hideRunnable.
     */
    public int hideDelay;
    /**
     * False until the first scroll-state change, and both draw methods paint nothing while it is
     * false.
     */
    public boolean visible;

    /**
     * Scratch rect reused by isTouchInThumb so no Rect is allocated per touch event.
     */
    public Rect hitRect;

    public int thumbHeight;
    public int thumbWidth;
    /**
     * Negative (-15dp), so Rect.inset grows the hit area by 15dp on each side: a 30dp thumb
     * becomes a 60dp square target.
     */
    public int hitInset;

    /**
     * Starts at (-1,-1), which the draw methods treat as not yet placed and skip.
     */
    public Point thumbPosition;
    /**
     * Displacement added to thumbPosition when drawing; x is 0 when shown and about thumb width
     * plus 5dp when hidden.
     */
    public Point offset;

    public Paint paint;


    /**
     * Skipped while dragging so the thumb does not slide away under the finger; a running
     * animation is cancelled first so two animators never drive offsetX at once.
     */
    public final Runnable hideRunnable = new Runnable() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void run() {
            if (!dragging) {
                if (animator != null) {
                    animator.cancel();
                }
                // The value is a horizontal distance despite its name. In RTL layouts the thumb
                // slides left instead of right; 5dp is then added in both cases, so a 30dp thumb
                // hides at 35dp in LTR and -25dp in RTL.
                int offsetY = ScreenUtils.isRtlLayout(recyclerView.getResources()) ? -1 * thumbWidth : thumbWidth;
                offsetY += ScreenUtils.dpToPxWithContext(context, 5.0F);
                // Only an end value is given, so the animation starts from the current getOffsetX.
                animator = ObjectAnimator.ofInt(FastScroller.this, "offsetX", new int[]{offsetY});
                animator.setInterpolator(new FastOutLinearInInterpolator());
                animator.setDuration(200L);
                animator.start();
            }
        }
    };
    /**
     * The single show or hide animation in flight, shared so each new one can cancel the previous
     * one.
     */
    public Animator animator;
    /**
     * Set while the showThumb animation runs and cleared on its end or cancel; while set, repeated
     * showThumb calls from scroll events do not restart it.
     */
    public boolean hideAnimating;




    /**
     * Scratch rects holding the old and new thumb columns, unioned to form the invalidation
     * region.
     */
    public Rect oldBounds;
    public Rect newBounds;

    /**
     * Set once a move inside the thumb passes touch slop, and cleared on up or cancel.
     */
    public boolean dragging;
    public boolean highlighted;

    /**
     * Subtracted from the finger's y while dragging so the thumb keeps its grip point instead of
     * jumping to the finger.
     */
    public int touchOffset;

    public boolean isDragging() {
        return this.dragging;
    }

    /**
     * Thumb size and hit inset are converted from dp using the application instance rather than
     * ctx.
     */
    public FastScroller(Context ctx, FastScrollRecyclerView recyclerView, AttributeSet attrs) {


        this.autoHide = true;
        thumbPosition = new Point(-1,-1);
        offset = new Point(0, 0);
        hideDelay = 1000;
        visible = false;
        hitRect = new Rect();
        oldBounds = new Rect();
        newBounds = new Rect();

        ctx.getResources();
        this.context = ctx;
        this.recyclerView = recyclerView;
        this.thumbHeight = ScreenUtils.dpToPxWithContext(ComicApplication.getInstance(), 30.0F);
        this.thumbWidth = ScreenUtils.dpToPxWithContext(ComicApplication.getInstance(), 30.0F);
        this.hitInset = ScreenUtils.dpToPxWithContext(ComicApplication.getInstance(), -15.0F);
        this.paint = new Paint(1);


        this.paint.setColor(Color.RED);

        // Any scroll-state change makes the thumb drawable, and each scroll step re-shows it; in
        // edit mode (layout preview) onScrolled does not call showThumb.
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                visible = true;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {


                super.onScrolled(recyclerView, dx, dy);
                if(!FastScroller.this.recyclerView.isInEditMode()) {
                    showThumb();
                }

            }
        });


        // Starts the first hide countdown, so an untouched thumb slides out after hideDelay.
        if (this.autoHide) {
            this.scheduleHide();
        }

    }

    /**
     * Kept from shrinking so ObjectAnimator can find it by the name "offsetX".
     */
    @Keep
    public int getOffsetX() {
        return this.offset.x;
    }

    /**
     * Removes a pending hideRunnable; does nothing if recyclerView is null.
     */
    public void cancelHide() {
        if (this.recyclerView != null) {
            this.recyclerView.removeCallbacks(this.hideRunnable);
        }

    }

    /**
     * Bounds are the thumb rect moved by offset and 5dp to the left; at 3x density with
     * thumbPosition (600,200) and offset 0, a 90px thumb draws at (585,200)-(675,290).
     */
    public void drawSmileThumb(Canvas c) {
        if (this.visible && this.thumbPosition.x >= 0 && this.thumbPosition.y >= 0) {
            float dynamicTranslation = ScreenUtils.dpToPxWithContext(context, 5.0F);
            Rect bounds = new Rect(this.thumbPosition.x + this.offset.x - (int)dynamicTranslation, this.thumbPosition.y + this.offset.y, this.thumbPosition.x + this.offset.x + this.thumbWidth - (int)dynamicTranslation, this.thumbPosition.y + this.offset.y + this.thumbHeight);
            BitmapDrawable drawable = (BitmapDrawable)this.context.getResources().getDrawable(R.drawable.slider_smile);
            if(ThemeManager.INSTANCE.isNightTheme()) {
                // mutate gives this drawable its own state, so the night-mode multiply filter does
                // not reach other users of the same resource; the else branch removes a filter
                // left from an earlier night-mode draw.
                drawable.mutate().setColorFilter(-65536, PorterDuff.Mode.MULTIPLY);
            } else {
                drawable.mutate().clearColorFilter();
            }

            // A null source rect scales the whole bitmap into bounds.
            c.drawBitmap(drawable.getBitmap(), null, bounds, null);
        }
    }

    /**
     * Same placement and night-mode tinting as drawSmileThumb, with the slider_normal bitmap.
     */
    public void drawNormalThumb(Canvas c) {
        if (this.visible && this.thumbPosition.x >= 0 && this.thumbPosition.y >= 0) {
            float dynamicTranslation = ScreenUtils.dpToPxWithContext(context, 5.0F);
            Rect bounds = new Rect(this.thumbPosition.x + this.offset.x - (int)dynamicTranslation, this.thumbPosition.y + this.offset.y, this.thumbPosition.x + this.offset.x + this.thumbWidth - (int)dynamicTranslation, this.thumbPosition.y + this.offset.y + this.thumbHeight);
            BitmapDrawable drawable = (BitmapDrawable)this.context.getResources().getDrawable(R.drawable.slider_normal);
            if(ThemeManager.INSTANCE.isNightTheme()) {
                drawable.mutate().setColorFilter(-65536, PorterDuff.Mode.MULTIPLY);
            } else {
                drawable.mutate().clearColorFilter();
            }
            c.drawBitmap(drawable.getBitmap(), null, bounds, null);
        }
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        this.paint.setColor(Color.RED);
    }

    public int getThumbHeight() {
        return this.thumbHeight;
    }

    public int getThumbWidth() {
        return this.thumbWidth;
    }

    /**
     * Actions are MotionEvent constants: 0 down, 1 up, 2 move, 3 cancel. x and y are the caller's
     * touch point, while event.getY() is read directly for the drag position.
     */
    public void onTouchEvent(MotionEvent event, int x, int y, int height, FastScrollRecyclerView.OnFastScrollStateChangeListener stateChangeListener) {
        ViewConfiguration config = ViewConfiguration.get(this.recyclerView.getContext());
        switch(event.getAction()) {
            case 0:
                // A down outside the thumb leaves touchOffset as reset at the last up or cancel.
                if(this.isTouchInThumb(x, y)) {
                    this.touchOffset = y - this.thumbPosition.y;
                }
                break;
            case 1:
            case 3:
                this.touchOffset = 0;
                if(this.dragging) {
                    this.dragging = false;
                    if(stateChangeListener != null) {
                        stateChangeListener.onFastScrollStop();
                    }

                    // Set only when a drag actually ended, not on every up.
                    this.recyclerView.thumbReleased = true;
                }

                if(this.highlighted) {
                    this.paint.setColor(Color.RED);
                }

                break;
            case 2:
                // A drag starts only when not already dragging, the point hits the thumb, and
                // event y differs from y by more than the touch slop; the parent is then told not
                // to intercept so it cannot steal the gesture.
                if(!this.dragging && this.isTouchInThumb(x, y) && Math.abs((float)((int)event.getY()) - y) > (float)config.getScaledTouchSlop()) {
                    recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                    this.dragging = true;
                    // Adds height - y to the offset recorded on down.
                    this.touchOffset += height - y;
                    if(stateChangeListener != null) {
                        stateChangeListener.onFastScrollStart();
                    }

                    if(this.highlighted) {
                        this.paint.setColor(Color.RED);
                    }
                }

                if(this.dragging) {
                    // Clamps finger-minus-offset into [0, view height - thumbHeight] and divides
                    // by that range; with a 1000px view and 90px thumb, 455 gives 0.5, -20 gives
                    // 0, 2000 gives 1. The view must be taller than the thumb for a positive
                    // divisor.
                    int top = 0;
                    int bottom = this.recyclerView.getHeight() - this.thumbHeight;
                    float boundedY = (float)Math.max(top, Math.min(bottom, (int)event.getY() - this.touchOffset));
                    float value = (boundedY - (float)top) / (float)(bottom - top);
                    this.recyclerView.scrollToProgress(value);
                    // Cleared on every drag step and set again when the drag ends.
                    this.recyclerView.thumbReleased = false;
                }
        }

    }

    /**
     * Uses thumbPosition with the same 5dp left shift as the draw methods but without offset, so
     * it tests the slid-in position.
     */
    public final boolean isTouchInThumb(int x, int y) {
        // 改变滑块的点击范围
        // 控制点击范围
        int dynamicTranslation = ScreenUtils.dpToPxWithContext(context, 5.0F);
        this.hitRect.set(this.thumbPosition.x - dynamicTranslation, this.thumbPosition.y, this.thumbPosition.x - dynamicTranslation + this.thumbWidth, this.thumbPosition.y + this.thumbHeight);
        this.hitRect.inset(this.hitInset, this.hitInset);
        return this.hitRect.contains(x, y);
    }

    /**
     * Cancelling first keeps at most one hide pending, so each call restarts the countdown.
     */
    public void scheduleHide() {
        if (this.recyclerView != null) {
            this.cancelHide();
            this.recyclerView.postDelayed(this.hideRunnable, (long)this.hideDelay);
        }

    }

    /**
     * Invalidates a full-height, thumb-wide strip at the old and new x; nothing is redrawn when
     * the offset is unchanged.
     */
    public void setThumbOffset(int x, int y) {
        if (this.offset.x != x || this.offset.y != y) {
            this.oldBounds.set(this.thumbPosition.x + this.offset.x, this.offset.y, this.thumbPosition.x + this.offset.x + this.thumbWidth, this.recyclerView.getHeight() + this.offset.y);
            this.offset.set(x, y);
            this.newBounds.set(this.thumbPosition.x + this.offset.x, this.offset.y, this.thumbPosition.x + this.offset.x + this.thumbWidth, this.recyclerView.getHeight() + this.offset.y);
            this.oldBounds.union(this.newBounds);
            this.recyclerView.invalidate(this.oldBounds);
        }

    }

    /**
     * Animator target for "offsetX"; keeps the current y offset.
     */
    @Keep
    public void setOffsetX(int offX) {
        this.setThumbOffset(offX, this.offset.y);
    }

    /**
     * Same old-plus-new strip invalidation as setThumbOffset, applied to a position change.
     */
    public void setThumbPosition(int x, int y) {
        if (this.thumbPosition.x != x || this.thumbPosition.y != y) {
            this.oldBounds.set(this.thumbPosition.x + this.offset.x, this.offset.y, this.thumbPosition.x + this.offset.x + this.thumbWidth, this.recyclerView.getHeight() + this.offset.y);
            this.thumbPosition.set(x, y);
            this.newBounds.set(this.thumbPosition.x + this.offset.x, this.offset.y, this.thumbPosition.x + this.offset.x + this.thumbWidth, this.recyclerView.getHeight() + this.offset.y);
            this.oldBounds.union(this.newBounds);
            this.recyclerView.invalidate(this.oldBounds);
        }

    }

    /**
     * Unless a show animation is already running, cancels any animation, including a hide, and
     * slides offsetX to 0 over 150ms. Each call then reschedules the hide, so continuous scrolling
     * keeps pushing it back by hideDelay.
     */
    public void showThumb() {
        if (!this.hideAnimating) {
            if (this.animator != null) {
                this.animator.cancel();
            }

            this.animator = ObjectAnimator.ofInt(this, "offsetX", new int[]{0});
            this.animator.setInterpolator(new LinearOutSlowInInterpolator());
            this.animator.setDuration(150L);
            this.animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    FastScroller.this.hideAnimating = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    FastScroller.this.hideAnimating = false;
                }
            });
            this.hideAnimating = true;
            this.animator.start();
        }

        if (this.autoHide) {
            this.scheduleHide();
        } else {
            this.cancelHide();
        }

    }
}
