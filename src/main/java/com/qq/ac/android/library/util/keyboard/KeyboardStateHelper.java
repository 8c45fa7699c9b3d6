package com.qq.ac.android.library.util.keyboard;

import android.app.Activity;

/**
 * The keyboard's open and close events of an activity, as KeyboardChangeListener reports them.
 */
public class KeyboardStateHelper {
    private final KeyboardChangeListener changeListener;

    public interface OnKeyboardStateListener {
        void onKeyboardOpen(int keyboardHeight);

        void onKeyboardClose();
    }

    public KeyboardStateHelper(Activity activity) {
        changeListener = new KeyboardChangeListener(activity);
    }

    public void setOnKeyboardStateListener(final OnKeyboardStateListener listener) {
        changeListener.setKeyBoardListener(listener == null ? null : (isShow, height) -> {
            if (isShow) {
                listener.onKeyboardOpen(height);
            } else {
                listener.onKeyboardClose();
            }
        });
    }
}
