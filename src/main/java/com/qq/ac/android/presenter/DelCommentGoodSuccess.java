/*
 * Shared success callback for removing a like from a comment. It notifies the user-task helper
 * with the top activity and leaves the view alone.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.library.manager.ActivitiesManager;
import com.qq.ac.android.library.manager.usertask.UserTaskHelper;

import rx.functions.Action1;

public final class DelCommentGoodSuccess<T> implements Action1<BaseResponse> {
    public static final DelCommentGoodSuccess INSTANCE = new DelCommentGoodSuccess<>();

    @Override
    public final void call(BaseResponse baseResponse) {
        // This calls the same onAddGood hook as AddCommentGoodSuccess, and it never reads the
        // response.
        UserTaskHelper.onAddGood(ActivitiesManager.getTopActivity());
    }
}
