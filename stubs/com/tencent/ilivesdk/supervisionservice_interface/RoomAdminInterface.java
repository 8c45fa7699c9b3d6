package com.tencent.ilivesdk.supervisionservice_interface;

// Stand-in for the live SDK's interface RoomAdminInterface (not in the first commit).
public interface RoomAdminInterface {
    public interface QueryIsAdminCallback {
        void onSuccess(long l, boolean b);
        void onFail(boolean isTimeOut, int i, String s);
    }
    void setAdmin(long anchorUid, long roomId, long targetUserUid, com.tencent.ilivesdk.supervisionservice.SetAdminCallback callback);
    void cancelAdmin(long anchorUid, long roomId, long targetUserUid, com.tencent.ilivesdk.supervisionservice.SetAdminCallback callback);
    void queryAllAdminList(long anchorUid, long roomId, com.tencent.ilivesdk.supervisionservice.QueryAdminListCallback callback);
    void isAdmin(long anchorUid, long roomId, long userId, QueryIsAdminCallback callback);
    void queryOnlineAdminList(long anchorUid, long roomId, com.tencent.ilivesdk.supervisionservice.QueryAdminListCallback callback);
    void addAdminStatusListener(com.tencent.ilivesdk.supervisionservice.OnAdminStatusChangedListener listener);
    void removeAdminStatusListener(com.tencent.ilivesdk.supervisionservice.OnAdminStatusChangedListener listener);
}
