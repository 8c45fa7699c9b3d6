package com.qq.ac.android.presenter;

import rx.functions.Action1;

/**
 * Shared stateless handler that drops report errors without logging them.
 */
public final class FeedAddReportPresenter$addReport$subscribe$2<T> implements Action1<Throwable> {
   public static final FeedAddReportPresenter$addReport$subscribe$2 INSTANCE = new FeedAddReportPresenter$addReport$subscribe$2<>();

   @Override
    public final void call(Throwable throwable) {
    }
    
}
