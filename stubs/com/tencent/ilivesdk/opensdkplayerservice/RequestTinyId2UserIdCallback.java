package com.tencent.ilivesdk.opensdkplayerservice;

// Stand-in for the live SDK's interface RequestTinyId2UserIdCallback (not in the first commit).
public interface RequestTinyId2UserIdCallback {
    void onFail(int i);
    default void onSuccess(long[] longArray, long l) {}
    void onSuccess(long[] fromTinyId, long[] toTinyId);
}
