package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.utils.SharedPreferencesUtil;

import rx.functions.Action1;

/**
 * Runs for every response, successful or not, and marks that no feedback message is pending.
 */
public final class FeedBackPresenter$clearFeedBackState$subscribe$1<T> implements Action1<BaseResponse> {
   public static final FeedBackPresenter$clearFeedBackState$subscribe$1 INSTANCE = new FeedBackPresenter$clearFeedBackState$subscribe$1<>();

   @Override
    public final void call(BaseResponse it) {
      SharedPreferencesUtil.putBoolean("HAS_FEED_BACK_MSG", false);
   }
    
}
