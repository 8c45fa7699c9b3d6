package com.tencent.ilivesdk.supervisionservice_interface;

import com.tencent.ilivesdk.supervisionservice_interface.model.PunishedUserInfo;

import java.util.List;

// Stand-in for the live SDK's kick-out service: list and lift the kick-outs of a room.
public interface KickOutRoomInterface {
    interface QueryKickOutHistoryCallback extends CallbackBase {
        void onSuccess(List<PunishedUserInfo> kickOutUsers, int totalCnt, boolean hasNextPage);
    }
    interface KickOutUserCallback extends CallbackBase {
        void onSuccess(long uid);
    }
    void queryKickOutHistory(long anchorUid, long roomId, int pageIndex, int pageCnt, QueryKickOutHistoryCallback callback);
    void cancelKickOutUser(long anchorUid, long roomId, long uid, KickOutUserCallback callback);
}
