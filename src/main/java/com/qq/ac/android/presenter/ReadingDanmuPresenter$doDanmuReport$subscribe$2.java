package com.qq.ac.android.presenter;

import rx.functions.Action1;

public final class ReadingDanmuPresenter$doDanmuReport$subscribe$2<T> implements Action1<Throwable> {
    public static final ReadingDanmuPresenter$doDanmuReport$subscribe$2 INSTANCE = new ReadingDanmuPresenter$doDanmuReport$subscribe$2<>();

    /**
     * Report errors are swallowed, with no message and no retry.
     */
    @Override
    public final void call(Throwable e) {
    }
}
