package com.tencent.liteav.play.superplayer.danmu;

import kotlin.Metadata;

import rx.functions.Action1;

@Metadata
public final class CloudDanmuPresenter$getDanmuListMsg$subscribe$2<T> implements Action1<Throwable> {
    /**
     * Has no state, so one shared instance serves every subscription.
     */
    public static final CloudDanmuPresenter$getDanmuListMsg$subscribe$2 INSTANCE = new CloudDanmuPresenter$getDanmuListMsg$subscribe$2();

    /**
     * Ignores the error.
     */
    @Override
    public final void call(Throwable th) {
    }
}
