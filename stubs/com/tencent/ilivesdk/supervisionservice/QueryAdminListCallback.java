package com.tencent.ilivesdk.supervisionservice;

// Stand-in for the live SDK's interface QueryAdminListCallback (not in the first commit).
public interface QueryAdminListCallback {
    void onSuccess(com.tencent.ilivesdk.supervisionservice_interface.model.RoomAdminList roomAdminList);
}
