/*
 * Wraps CommonDialog as a non-cancelable login-expired dialog and tracks in a static flag whether
 * one is on screen. While one is showing, Companion.create returns null instead of a second
 * instance. show sets the flag and posts a LoginExpireEvent on the default EventBus, and detaching
 * from the window clears the flag.
 */
package com.qq.ac.android.view.fragment.dialog;

import android.app.Activity;

import com.qq.ac.android.eventbus.event.LoginExpireEvent;

import org.greenrobot.eventbus.EventBus;

public final class LoginExpireDialog extends CommonDialog {
    /**
     * Shared by all instances: it is set on show and on attach, and cleared on detach.
     */
    public static boolean shown;
    public static final Companion companion = new Companion();

    public LoginExpireDialog(Activity activity) {
        super(activity);
        setCancelable(false);
    }

    public static final boolean isShown() {
        return shown;
    }

    public static final class Companion {
        private Companion() {
        }

        public final LoginExpireDialog create(Activity activity) {
            if (!isShown()) {
                return new LoginExpireDialog(activity);
            }
            return null;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        shown = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        shown = false;
    }

    @Override
    public void show() {
        super.show();
        shown = true;
        EventBus.getDefault().post(new LoginExpireEvent(true));
    }
}
