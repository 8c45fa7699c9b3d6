package com.qq.ac.android.readengine.presenter;

import h.f_2;

import n.k.b;

/**
 * Shared, stateless error handler for likeComment. It ignores the error, so a failed like leaves
 * the view unchanged.
 */
@f_2
public final class NovelCommentListPresenter$addCommentGood$subscribe$2<T> implements b<Throwable> {
    public static final NovelCommentListPresenter$addCommentGood$subscribe$2 noOpErrorHandler = new NovelCommentListPresenter$addCommentGood$subscribe$2();

    @Override
    public final void call(Throwable it) {
    }
}
