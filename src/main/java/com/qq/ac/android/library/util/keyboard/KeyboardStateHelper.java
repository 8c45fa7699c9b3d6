package com.qq.ac.android.library.util.keyboard;

import android.app.Activity;
import android.app.Dialog;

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

    public KeyboardStateHelper(Dialog dialog) {
        changeListener = new KeyboardChangeListener(dialog.getWindow().getDecorView());
    }

    /** Stops watching the layout; no event comes after this. */
    public void removeLayoutListener() {
        changeListener.release();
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
