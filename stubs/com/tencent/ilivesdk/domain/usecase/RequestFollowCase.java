package com.tencent.ilivesdk.domain.usecase;

import androidx.lifecycle.LifecycleOwner;

import com.tencent.ilive.pages.room.datamodel.UidInfo;
import com.tencent.ilivesdk.domain.factory.BaseObserver;
import com.tencent.ilivesdk.domain.factory.LiveUseCase;
import com.tencent.ilivesdk.minicardservice_interface.MiniCardServiceInterface;
import com.tencent.ilivesdk.minicardservice_interface.OnFollowUserCallback;
import com.tencent.ilivesdk.minicardservice_interface.model.FollowUserReqModel;
import com.tencent.ilivesdk.minicardservice_interface.model.FollowUserRspModel;
import com.tencent.ilivesdk.roomservice_interface.model.LiveInfo;
import com.tencent.livesdk.roomengine.RoomEngine;

// Stand-in for the live SDK's use case that follows or unfollows the room's anchor: the parameter is
// the current follow state, which the case turns through the room's mini card service (the host
// app's follow) and answers with the new state.
public class RequestFollowCase extends LiveUseCase<RequestFollowCase.ResponseValue, Boolean> {
    public static class ResponseValue {
        public boolean isError;
        public boolean isFollow;
    }

    @Override
    public void roomExecute(RoomEngine roomEngine, LifecycleOwner owner, Boolean followed, BaseObserver<ResponseValue> observer) {
        LiveInfo info = roomEngine == null ? null : roomEngine.getEnginLogic().getLiveInfo();
        if (info == null || info.anchorInfo == null || observer == null) return;
        FollowUserReqModel req = new FollowUserReqModel();
        req.userUid = new UidInfo();
        req.userUid.uid = info.anchorInfo.uid;
        req.userUid.businessUid = info.anchorInfo.businessUid;
        req.userUid.initialClientType = info.anchorInfo.initialClientType;
        req.isFollow = !Boolean.TRUE.equals(followed);
        roomEngine.getService(MiniCardServiceInterface.class).followUser(req, new OnFollowUserCallback() {
            @Override
            public void onFollowUserSuccess(FollowUserRspModel rsp) {
                ResponseValue value = new ResponseValue();
                value.isFollow = info.anchorInfo.followed = rsp.isFans;
                observer.onChanged(value);
            }

            @Override
            public void onFollowUserFail(String msg) {
                ResponseValue value = new ResponseValue();
                value.isError = true;
                value.isFollow = info.anchorInfo.followed;
                observer.onChanged(value);
            }
        });
    }
}
