/*
 * Turns the back key into a two-step exit. The first press shows a toast and sets the shared
 * static flag exitTipShown. A one-shot Timer clears that flag two seconds later. A press while the
 * flag is still set shuts the app down: it resets HttpDNS error counts, reports a normal close,
 * finishes every tracked activity and releases the mini-program runtime.
 */
package com.qq.ac.android.library.common;

import android.content.Context;
import android.view.KeyEvent;

import com.qq.ac.android.R;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.manager.ActivitiesManager;
import com.qq.ac.android.library.monitor.cms.conf.HttpDNSConf;
import com.qq.ac.android.qqmini.QQMiniUtil;
import com.qq.ac.android.report.AppActionReportUtil;

import java.util.Timer;
import java.util.TimerTask;

public class DoubleClickExitHelper {

    public static Boolean exitTipShown = false;

    public static Boolean setExitTipShown(Boolean isShown) {
        exitTipShown = isShown;
        return exitTipShown;
    }

    /**
     * Always returns false, so the caller never treats the key event as consumed, even when a back
     * press triggered the exit sequence.
     */
    public static boolean handleKeyDown(int keyCode, Context context) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress(context);
        }
        return false;
    }


    /**
     * Which branch runs depends only on exitTipShown. For example, a press at 0 ms shows the tip
     * and a press at 1500 ms exits, while a press at 2500 ms shows the tip again.
     */
    public static void handleBackPress(Context context) {
        if (!exitTipShown) {
            exitTipShown = true;
            ToastHelper.showCurrentWarningRes(R.string.back_exit_tips);
            Timer timer = new Timer();
            // the second back press only exits within two seconds of the tip
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    setExitTipShown(false);
                    // Cancelling inside the task ends this Timer's background thread after its
                    // single run, so each first press creates and disposes of its own thread.
                    timer.cancel();
                }
            };
            timer.schedule(task, 2000);
        } else {
            // The shutdown calls run in this order. Activities are finished only after the error
            // counts are reset and the close is reported, and the mini-program runtime is released
            // last using the passed context.
            HttpDNSConf.INSTANCE.resetErrorCounts();
            AppActionReportUtil.INSTANCE.reportAppNormalClose();
            ActivitiesManager.finishAll();

            QQMiniUtil.release(context);
        }
    }
}
