package com.tencent.ilivesdk.supervisionservice_interface;

// Stand-in for the live SDK's interface BanChatInterface (not in the first commit).
public interface BanChatInterface {
    public interface QueryIsBanedChatCallback {
        void onSuccess(long uid, boolean isBaned);
        void onFail(boolean b, int errorCode, String errMsg);
    }
    public interface SetBanChatCallback {
        void onSuccess(long uid);
    }
    public interface QueryBanedHistoryCallback {
        void onSuccess(java.util.List<com.tencent.ilivesdk.supervisionservice_interface.model.PunishedUserInfo> bannedUsers, int totalCnt, boolean hasNextPage);
    }
}
