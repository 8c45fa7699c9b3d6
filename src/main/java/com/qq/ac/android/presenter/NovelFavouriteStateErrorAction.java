/*
 * Error handler for a favourite-state request: whatever the throwable, it writes the captured
 * opFlag for targetId to the local NovelCollectionFacade store.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.readengine.db.facade.NovelCollectionFacade;

public final class NovelFavouriteStateErrorAction<T> implements rx.functions.Action1<Throwable> {
    public final String targetId;
    public final int opFlag;

    public NovelFavouriteStateErrorAction(String targetId, int opFlag) {
        this.targetId = targetId;
        this.opFlag = opFlag;
    }

    @Override
    public final void call(Throwable throwable) {
        NovelCollectionFacade.INSTANCE.setOpFlag(targetId, opFlag);
    }
}
