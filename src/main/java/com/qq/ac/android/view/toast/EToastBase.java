/*
 * Base class for in-app toasts that are added directly to the activity's WindowManager as their
 * own overlay window. The constructor converts a duration code to milliseconds and inflates a
 * shared container, which holds a status-bar spacer. It then inflates the subclass's layout into
 * that container and prepares window parameters from the subclass's gravity and animation style.
 * show adds the view to the window, lets the subclass fill it through updateView, fires onShow,
 * and posts a delayed message whose handler calls dismiss. dismiss removes the window, fires
 * onDismiss and clears contentView, after which show must not be called on the same instance.
 */
package com.qq.ac.android.view.toast;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;

import com.qq.ac.android.R;
import com.qq.ac.android.utils.BarUtils;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.view.activity.HorizontalReadingActivity;

import java.lang.ref.WeakReference;

public abstract class EToastBase {
    public Activity activity;
    public View contentView;
    public View stateBarView;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public EToastHandler handler;
    /**
     * Fallback for codes outside 0–3, e.g. 7 gives 2000 ms. Subclasses may overwrite it after
     * super(), since show reads it only when posting the timer.
     */
    public Long duration = 2 * 1000L;
    public ToastStateListener stateListener;

    public EToastBase(Activity activity, int duration, ToastStateListener stateListener) {
        this.activity = activity;
        this.stateListener = stateListener;
        // Duration codes: 0 → 2 s, 1 → 5 s, 2 → 10 s, 3 → 1 s.
        if (duration == 0) {
            this.duration = 2 * 1000L;
        } else if (duration == 1) {
            this.duration = 5 * 1000L;
        } else if (duration == 2) {
            this.duration = 10 * 1000L;
        } else if (duration == 3) {
            this.duration = 1 * 1000L;
        }

        windowManager = (WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE);

        // The no-argument Handler binds to the constructing thread's Looper, so toasts must be
        // built on a thread that has one, normally the main thread.
        handler = new EToastHandler();
        handler.bind(this);
        // Inflated without a parent because it becomes the root of its own window, and the
        // subclass layout is then attached inside it. getLayoutId, getGravity and getAnimStyle
        // therefore run before the subclass constructor body and must not depend on subclass
        // fields.
        contentView = LayoutInflater.from(activity).inflate(R.layout.layout_toast_container, null);
        LayoutInflater.from(activity).inflate(getLayoutId(), (ViewGroup) contentView, true);

        // The spacer takes the status bar's height so the toast content starts below it.
        stateBarView = contentView.findViewById(R.id.state_bar_view);
        applyStatusBarHeight(activity);

        // Creates a full-width, content-height, translucent window. FLAG_NOT_FOCUSABLE keeps key
        // input going to the activity.
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = getAnimStyle();
        // The horizontal reading screen gets the same flags minus FLAG_LAYOUT_NO_LIMITS, so its
        // toast window is kept within the screen.
        if (this.activity instanceof HorizontalReadingActivity) {
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        layoutParams.gravity = getGravity();
    }

    /**
     * get layout resource id
     * @return id
     */
    @LayoutRes
    public abstract int getLayoutId();

    /**
     * call on show
     */
    public abstract void updateView();

    /**
     * get toast gravity
     * @return gravity int
     */
    public int getGravity() {
        return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    }

    /**
     * get view animation style id
     * @return id
     */
    public int getAnimStyle() {
        return R.style.toast_anim_view;
    }

    /**
     * May run more than once (timer, taps). Each later call finds contentView null and only
     * reports onDismiss again.
     */
    public void dismiss() {
        if (contentView == null) {
            if (stateListener != null) {
                stateListener.onDismiss();
            }
            return;
        }
        // If removal throws, the exception is printed and onDismiss is not reported, but
        // contentView is still cleared below.
        try {
            windowManager.removeViewImmediate(contentView);
            if (stateListener != null) {
                stateListener.onDismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null contentView marks the toast finished; show dereferences it, so a dismissed
        // instance cannot be shown again.
        contentView = null;
    }

    public Context getContext(){
        return activity;
    }

    /**
     * Requires the container layout to contain state_bar_view, which the constructor looks up just
     * before calling this.
     */
    public final void applyStatusBarHeight(Activity activity) {
        ViewGroup.LayoutParams layoutParams = stateBarView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = BarUtils.getStatusBarHeight(activity);
        stateBarView.setLayoutParams(layoutParams);
    }

    /**
     * call on dismiss
     */
    public void notifyDismiss() {
        if (stateListener != null) {
            stateListener.onDismiss();
        }
    }

    /**
     * call on show
     */
    public void notifyShow() {
        if (stateListener != null) {
            stateListener.onShow();
        }
    }

    public void show() {
        // The tag records the WindowManager that last added this view. Removing the view from it
        // first lets a repeated show re-add the window rather than add an attached view a second
        // time.
        Object tag = contentView.getTag();
        if (tag != null && tag instanceof WindowManager) {
            ((WindowManager) tag).removeViewImmediate(contentView);
        }
        if (contentView.getParent() == null) {
            // Layout params left on the view by an earlier add are reused; on the first show, the
            // prepared layoutParams are used.
            if (contentView.getLayoutParams() != null) {
                windowManager.addView(contentView, contentView.getLayoutParams());
                contentView.setTag(windowManager);
            } else {
                windowManager.addView(contentView, layoutParams);
                contentView.setTag(windowManager);
            }
        }
        // Content is refreshed after the view is attached, on every show.
        updateView();
        if (stateListener != null) {
            stateListener.onShow();
        }
        LogUtil.debugWithTag("EToastBase", "show contentView = " + contentView.hashCode());
        if (handler != null) {
            // handleMessage ignores the message code and dismisses on any message, so the toast
            // closes duration ms after this call unless it is dismissed earlier.
            handler.sendEmptyMessageDelayed(1000, duration);
        }
    }

    /**
     * onShow fires from show or notifyShow; onDismiss fires from dismiss or notifyDismiss.
     */
    public interface ToastStateListener {
        void onShow();

        void onDismiss();
    }

    public interface ToastListener {
        void onRightClick();

        void onBottomClick();
    }

    /**
     * Holds the toast weakly, so a pending delayed message does not keep a discarded toast alive;
     * if the toast has been collected, the message is ignored.
     */
    public static class EToastHandler extends Handler {
        public WeakReference<EToastBase> baseRef;


        public void bind(EToastBase EToast) {
            baseRef = new WeakReference<>(EToast);
        }

        @Override
        public void handleMessage(Message msg) {
            if (baseRef != null && baseRef.get() != null) {
                baseRef.get().dismiss();
            }
        }
    }
}
