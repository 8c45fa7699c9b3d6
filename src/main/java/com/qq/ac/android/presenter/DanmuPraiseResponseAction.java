/*
 * Success callback for danmu praise requests: a non-null, successful response reports a praise to
 * UserTaskHelper.onAddGood with the current top activity, and any other response is ignored.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.library.manager.ActivitiesManager;
import com.qq.ac.android.library.manager.usertask.UserTaskHelper;

import rx.functions.Action1;

public final class DanmuPraiseResponseAction<T> implements Action1<BaseResponse> {
    public static final DanmuPraiseResponseAction INSTANCE = new DanmuPraiseResponseAction<>();

    @Override
    public final void call(BaseResponse baseResponse) {
        if (baseResponse != null && baseResponse.isSuccess()) {
            UserTaskHelper.onAddGood(ActivitiesManager.getTopActivity());
        }
    }
}
