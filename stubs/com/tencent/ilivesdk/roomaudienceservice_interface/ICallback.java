package com.tencent.ilivesdk.roomaudienceservice_interface;

// Stand-in for the live SDK's callback of an audience list query.
public interface ICallback {
    void onFail(int errCode, String errMsg);
    void onSuccess(java.util.List<UserServer> data, boolean end, int nextIndex);
}
