/*
 * An RxJava callback that ignores the response it receives and stores false under the
 * HAS_FEED_BACK_MSG preference key; the single shared INSTANCE serves every subscriber.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.utils.SharedPreferencesUtil;

import rx.functions.Action1;

public final class ClearFeedBackStateAction<T> implements Action1<BaseResponse> {
   public static final ClearFeedBackStateAction INSTANCE = new ClearFeedBackStateAction<>();

   @Override
    public final void call(BaseResponse response) {
      SharedPreferencesUtil.putBoolean("HAS_FEED_BACK_MSG", false);
   }
    
}
