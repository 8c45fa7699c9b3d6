package com.tencent.ilivesdk.supervisionservice_interface;

import com.tencent.ilivesdk.supervisionservice_interface.model.PunishedUserInfo;

import java.util.List;

// Stand-in for the live SDK's chat ban service: query, lift and list bans of a room.
public interface BanChatInterface {
    interface QueryIsBanedChatCallback extends CallbackBase {
        void onSuccess(long uid, boolean isBaned);
    }
    interface SetBanChatCallback extends CallbackBase {
        void onSuccess(long uid);
    }
    interface QueryBanedHistoryCallback extends CallbackBase {
        void onSuccess(List<PunishedUserInfo> bannedUsers, int totalCnt, boolean hasNextPage);
    }
    void queryBanedHistory(long anchorUid, long roomId, int pageIndex, int pageCnt, QueryBanedHistoryCallback callback);
    void cancelBanChat(long anchorUid, long roomId, long uid, SetBanChatCallback callback);
    void isBanedChat(long anchorUid, long roomId, long uid, QueryIsBanedChatCallback callback);
}
