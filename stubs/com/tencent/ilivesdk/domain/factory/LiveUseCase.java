package com.tencent.ilivesdk.domain.factory;

import androidx.lifecycle.LifecycleOwner;

import com.tencent.livesdk.roomengine.RoomEngine;

// Stand-in for the live SDK's room use case: its answers come from the live server, so none arrives here.
public class LiveUseCase<R, P> {
    public void roomExecute(RoomEngine roomEngine, LifecycleOwner owner, P params, BaseObserver<R> observer) {
    }

    public void onDestroy() {
    }
}
