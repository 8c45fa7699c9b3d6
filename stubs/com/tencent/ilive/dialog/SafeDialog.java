package com.tencent.ilive.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

// Stand-in for the live SDK's dialog that ignores show/dismiss on a window that has gone away.
public class SafeDialog extends Dialog {
    public SafeDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (WindowManager.BadTokenException ignored) {
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (IllegalArgumentException ignored) {
        }
    }
}
