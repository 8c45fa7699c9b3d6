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
    void queryBanedHistory(long l, long l2, int i, int i2, com.tencent.ilivesdk.supervisionservice_interface.BanChatInterface.QueryBanedHistoryCallback queryBanedHistoryCallback);
    void cancelBanChat(long l, long l2, long l3, com.tencent.ilivesdk.supervisionservice_interface.BanChatInterface.SetBanChatCallback setBanChatCallback);
    Object isBanedChat(long l, long l2, long l3, com.tencent.ilivesdk.supervisionservice_interface.BanChatInterface.QueryIsBanedChatCallback queryIsBanedChatCallback);
}
