package com.tencent.ilivesdk.minicardservice_interface;

import com.tencent.ilivesdk.minicardservice_interface.model.QueryFollowRspModel;

// Stand-in for the live SDK's callback of a follow-state query.
public interface OnQueryFollowCallback {
    void onQueryFollowSuccess(QueryFollowRspModel rsp);
}
