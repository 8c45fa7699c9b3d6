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
}
