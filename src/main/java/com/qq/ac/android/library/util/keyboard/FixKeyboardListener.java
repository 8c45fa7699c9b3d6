/*
 * Wraps an OnKeyboardListener. When the keyboard opens, the navigation bar height is added to the
 * reported keyboard height if the window's navigation bar inset is smaller than that bar height.
 * Close events and all other cases pass through unchanged.
 */
package com.qq.ac.android.library.util.keyboard;

import android.app.Activity;

import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.OnKeyboardListener;
import com.qq.ac.android.utils.FullScreenUtil;

import kotlin.jvm.internal.Intrinsics;

public final class FixKeyboardListener implements OnKeyboardListener {
    public final Activity activity;
    public final OnKeyboardListener listener;

    public FixKeyboardListener(Activity activity, OnKeyboardListener listener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onKeyboardChange(boolean isPopup, int height) {
        int navigationHeight = ImmersionBar.getNavigationBarHeight(this.activity);
        // Example: bar height 126, inset 0, keyboard 800 gives 926 forwarded. With an inset of 126
        // the 800 passes through unchanged.
        if (isPopup && FullScreenUtil.Companion.getNavigationBarInset(activity) < navigationHeight && navigationHeight > 0) {
            //有虚拟导航栏
            height = height + navigationHeight;
        }
        listener.onKeyboardChange(isPopup, height);
    }
}
