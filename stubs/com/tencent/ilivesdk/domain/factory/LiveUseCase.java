package com.tencent.ilivesdk.domain.factory;

import androidx.lifecycle.LifecycleOwner;

import com.tencent.ilivesdk.roomservice_interface.model.LiveInfo;
import com.tencent.livesdk.roomengine.RoomEngine;

// Stand-in for the live SDK's room use case: the anchor info and follow state come from the room the
// page entered (its live info); the other answers come from the live server, so none arrives here.
public class LiveUseCase<R, P> {
    private final LiveCaseType type;

    public LiveUseCase() {
        this(null);
    }

    LiveUseCase(LiveCaseType type) {
        this.type = type;
    }

    @SuppressWarnings("unchecked")
    public void roomExecute(RoomEngine roomEngine, LifecycleOwner owner, P params, BaseObserver<R> observer) {
        LiveInfo info = roomEngine == null ? null : roomEngine.getEnginLogic().getLiveInfo();
        if (info == null || info.anchorInfo == null || observer == null) return;
        if (type == LiveCaseType.GET_ANCHOR_INFO) {
            observer.onChanged((R) info.anchorInfo);
        } else if (type == LiveCaseType.GET_FOLLOW_STATE) {
            observer.onChanged((R) Boolean.valueOf(info.anchorInfo.followed));
        }
    }

    public void onDestroy() {
    }
}
