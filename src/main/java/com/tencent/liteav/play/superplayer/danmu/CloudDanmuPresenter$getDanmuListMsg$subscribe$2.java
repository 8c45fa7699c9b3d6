package com.tencent.liteav.play.superplayer.danmu;

import h.f_2;

import n.k.b;

@f_2
public final class CloudDanmuPresenter$getDanmuListMsg$subscribe$2<T> implements b<Throwable> {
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
