/*
 * Error callback bound to one novel id. When the delete request throws, it marks that novel
 * deleted in NovelCollectionFacade and does not report the failure anywhere.
 */
package com.qq.ac.android.readengine.presenter;

import com.qq.ac.android.readengine.db.facade.NovelCollectionFacade;

import kotlin.Metadata;

import rx.functions.Action1;

@Metadata
public final class DelNovelCollectionErrorHandler<T> implements Action1<Throwable> {
    public DelNovelCollectionErrorHandler(String novelId) {
        this.novelId = novelId;
    }

    @Override
    public final void call(Throwable throwable) {
        NovelCollectionFacade.INSTANCE.markDeleted(this.novelId);
    }

    public final String novelId;
}
