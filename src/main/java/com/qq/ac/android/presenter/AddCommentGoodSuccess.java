/*
 * Shared success callback for adding a like to a comment. It tells the user-task helper about the
 * top activity and does not update the view.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.library.manager.ActivitiesManager;
import com.qq.ac.android.library.manager.usertask.UserTaskHelper;

import rx.functions.Action1;

public final class AddCommentGoodSuccess<T> implements Action1<BaseResponse> {
    public static final AddCommentGoodSuccess INSTANCE = new AddCommentGoodSuccess<>();

    @Override
    public final void call(BaseResponse baseResponse) {
        // The response is never read, so any emitted response, even an unsuccessful one, triggers
        // the hook.
        UserTaskHelper.onAddGood(ActivitiesManager.getTopActivity());
    }
}
