/*
 * A do-nothing error callback for RxJava subscribe calls, shared through INSTANCE, so failures are
 * dropped silently.
 */
package com.tencent.liteav.play.superplayer.danmu;

import kotlin.Metadata;

import rx.functions.Action1;

@Metadata
public final class IgnoreDanmuListErrorAction<T> implements Action1<Throwable> {
    public static final IgnoreDanmuListErrorAction INSTANCE = new IgnoreDanmuListErrorAction();

    @Override
    public final void call(Throwable throwable) {
    }
}
