package com.tencent.ilivesdk.roomaudienceservice_interface;

// Stand-in for the live SDK's interface ICallback (not in the first commit).
public interface ICallback {
    void onFail(int errCode, String errMsg);
    default void onSuccess(java.util.List<com.tencent.ilivesdk.roomaudienceservice_interface.UserServer> data, boolean end, int nextS) {}
    default void onSuccess(java.util.ArrayList arrayList, boolean b, int i) {}
}
