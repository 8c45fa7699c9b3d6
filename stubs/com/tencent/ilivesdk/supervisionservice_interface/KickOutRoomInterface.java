package com.tencent.ilivesdk.supervisionservice_interface;

// Stand-in for the live SDK's interface KickOutRoomInterface (not in the first commit).
public interface KickOutRoomInterface {
    public interface QueryKickOutHistoryCallback {
        void onFail(boolean token, int errCode, String errMsg);
        void onSuccess(java.util.List<com.tencent.ilivesdk.supervisionservice_interface.model.PunishedUserInfo> kickOutUsers, int totalCnt, boolean hasNextPage);
    }
    public interface KickOutUserCallback {
        void onSuccess(long uid);
    }
    void queryKickOutHistory(long l, long l2, int i, int i2, com.tencent.ilivesdk.supervisionservice_interface.KickOutRoomInterface.QueryKickOutHistoryCallback queryKickOutHistoryCallback);
    void cancelKickOutUser(long l, long l2, long l3, com.tencent.ilivesdk.supervisionservice_interface.KickOutRoomInterface.KickOutUserCallback kickOutUserCallback);
}
