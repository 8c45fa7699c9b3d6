package com.qq.ac.android.presenter;

public final class BookshelfNovelPresenter$delCollections$subscribe$2<T> implements rx.functions.Action1<Throwable> {
    /**
     * It holds no state, so one shared instance serves every delete call.
     */
    public static final BookshelfNovelPresenter$delCollections$subscribe$2 INSTANCE = new BookshelfNovelPresenter$delCollections$subscribe$2();

    // errors are ignored
    @Override
    public final void call(Throwable th) {
    }
}
