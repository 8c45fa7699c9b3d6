/*
 * Stateless Rx Action1 for the error path; its call ignores the Throwable, so one INSTANCE serves
 * every subscriber.
 */
package com.qq.ac.android.presenter;

import rx.functions.Action1;

public final class FeedAddReportErrorAction<T> implements Action1<Throwable> {
   public static final FeedAddReportErrorAction INSTANCE = new FeedAddReportErrorAction<>();

   @Override
    public final void call(Throwable throwable) {
    }
    
}
