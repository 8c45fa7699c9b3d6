package com.tencent.ilivesdk.supervisionservice_interface;

import com.tencent.ilivesdk.supervisionservice_interface.model.RoomAdminList;

// Stand-in for the live SDK's room admin service: grant, revoke and query admins of a room.
public interface RoomAdminInterface {
    interface QueryIsAdminCallback extends CallbackBase {
        void onSuccess(long uid, boolean isAdmin);
    }

    interface QueryAdminListCallback extends CallbackBase {
        void onSuccess(RoomAdminList adminList);
    }

    interface SetAdminCallback extends CallbackBase {
        void onSuccess(long uid, int maxAllowAdmin);
    }

    interface OnAdminStatusChangedListener {
        void onChanged(boolean isAdmin, String msg);
    }

    void setAdmin(long anchorUid, long roomId, long targetUserUid, SetAdminCallback callback);
    void cancelAdmin(long anchorUid, long roomId, long targetUserUid, SetAdminCallback callback);
    void queryAllAdminList(long anchorUid, long roomId, QueryAdminListCallback callback);
    void isAdmin(long anchorUid, long roomId, long userId, QueryIsAdminCallback callback);
    void queryOnlineAdminList(long anchorUid, long roomId, QueryAdminListCallback callback);
    void addAdminStatusListener(OnAdminStatusChangedListener listener);
    void removeAdminStatusListener(OnAdminStatusChangedListener listener);
}
