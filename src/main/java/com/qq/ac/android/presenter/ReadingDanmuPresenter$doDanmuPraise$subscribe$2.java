package com.qq.ac.android.presenter;

import rx.functions.Action1;

public final class ReadingDanmuPresenter$doDanmuPraise$subscribe$2<T> implements Action1<Throwable> {
    public static final ReadingDanmuPresenter$doDanmuPraise$subscribe$2 INSTANCE = new ReadingDanmuPresenter$doDanmuPraise$subscribe$2<>();

    /**
     * Praise errors are swallowed, with no message and no retry.
     */
    @Override
    public final void call(Throwable e) {
    }
}
