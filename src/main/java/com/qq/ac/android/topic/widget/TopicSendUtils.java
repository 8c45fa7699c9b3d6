/*
 * Shows a toast after a comment is sent, using the forward-success string when isForward is true
 * and the plain comment-success string otherwise, through the single shared instance.
 */
package com.qq.ac.android.topic.widget;

import android.app.Activity;

import com.qq.ac.android.R;
import com.qq.ac.android.library.ToastHelper;

import kotlin.jvm.internal.Intrinsics;

public final class TopicSendUtils {
    public static final TopicSendUtils instance = new TopicSendUtils();

    private TopicSendUtils() {
    }

    public final void showSendSuccessToast(Activity activity, boolean isForward) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        ToastHelper.showToastRes(activity, isForward ? R.string.forward_commend_send_success : R.string.comment_send_success);
    }
}
