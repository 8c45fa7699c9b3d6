/*
 * Watches the root view's global layout to report changes in keyboard visibility. It registers
 * itself when constructed and keeps doing so until release. Only changes between shown and hidden
 * reach the listener.
 */
package com.qq.ac.android.library.util.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard shows or hides, from how much of the root view the window still
 * shows. A hidden part over 1/4 of the view counts as a shown keyboard of that height.
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View rootView;
    private KeyBoardListener listener;
    private boolean shown;
    private boolean enabled = true;

    public interface KeyBoardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    public KeyboardChangeListener(Activity activity) {
        this(activity.getWindow().getDecorView());
    }

    public KeyboardChangeListener(View rootView) {
        this.rootView = rootView;
        // The observer keeps this object and rootView until release() is called.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyBoardListener(KeyBoardListener listener) {
        this.listener = listener;
    }

    public void setKeyboardListener(KeyBoardListener listener) {
        setKeyBoardListener(listener);
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    public void release() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int height = rootView.getRootView().getHeight();
        // For example, a 2000 px root with visible.bottom at 1200 gives a hidden height of 800,
        // which is over 500, so it counts as shown with a height of 800.
        int hidden = height - visible.bottom;
        boolean nowShown = hidden > height / 4;
        // shown is updated even while disabled, so a change that happened while disabled is not
        // reported again after enable().
        if (nowShown != shown) {
            shown = nowShown;
            if (enabled && listener != null) {
                listener.onKeyboardChange(nowShown, nowShown ? hidden : 0);
            }
        }
    }
}
