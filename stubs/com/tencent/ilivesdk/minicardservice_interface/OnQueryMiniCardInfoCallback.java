package com.tencent.ilivesdk.minicardservice_interface;

import com.tencent.ilivesdk.minicardservice_interface.model.MiniCardRspModel;

// Stand-in for the live SDK's callback of a mini card query.
public interface OnQueryMiniCardInfoCallback {
    void onFetchMiniCardSuccess(MiniCardRspModel rsp);
}
