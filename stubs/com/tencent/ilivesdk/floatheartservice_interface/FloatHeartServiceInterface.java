package com.tencent.ilivesdk.floatheartservice_interface;

// Stand-in for the live SDK's interface FloatHeartServiceInterface (not in the first commit).
public interface FloatHeartServiceInterface extends com.tencent.falco.base.libapi.ServiceBaseInterface {
    public interface OnReceiveFloatHeartListener {
    }
    public interface FloatHeartSenderListener {
        void onError(boolean isFatal, int errorCode, String errorDesc);
    }
    public interface FetchFloatHeartInfoCallback {
        void onFloatHeartInfoFetched(java.util.List<Integer> types);
    }
    void addOnReceiveFloatHeartListener(Object baseFloatHeartModule);
    void removeOnReceiveFloatHeartListener(Object baseFloatHeartModule);
    String getFloatHeartURLByType(int i);
    void fetchFloatHeartInfo(com.tencent.ilivesdk.floatheartservice_interface.FloatHeartServiceInterface.FetchFloatHeartInfoCallback fetchFloatHeartInfoCallback);
    void sendFloatHeart(android.util.SparseIntArray sparseIntArray, com.tencent.ilivesdk.floatheartservice_interface.FloatHeartServiceInterface.FloatHeartSenderListener floatHeartSenderListener);
}
