package com.qq.ac.android.readengine.presenter;

import com.qq.ac.android.readengine.db.facade.NovelCollectionFacade;

import h.f_2;

import n.k.b;

/**
 * Error handler for delNovelCollection. It keeps novelId so a failed request marks that novel
 * deleted in the local collection store.
 */
@f_2
public final class NovelCollectionOperatingPresenter$delNovelCollection$2<T> implements b<Throwable> {
    public NovelCollectionOperatingPresenter$delNovelCollection$2(String novelId) {
        this.novelId = novelId;
    }

    @Override
    public final void call(Throwable throwable) {
        NovelCollectionFacade.INSTANCE.markDeleted(this.novelId);
    }

    public final String novelId;
}
