/*
 * Runs a Kotlin block only when NetWorkManager reports a network; otherwise it shows the
 * network-error toast.
 */
package com.qq.ac.android.utils;

import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.manager.NetWorkManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NetWorkUtilKt {
    public static final void runWhenNetworkConnected(Function0<Unit> block) {
        NetWorkManager manager = NetWorkManager.getInstance();
        // The check happens once, and the block then runs synchronously on the caller's thread.
        if (manager.isNetworkAvailable()) {
            block.invoke();
        } else {
            showNetErrorToast();
        }
    }

    public static final void showNetErrorToast() {
        ToastHelper.showCurrentAlertRes(com.qq.ac.android.R.string.net_error);
    }
}
