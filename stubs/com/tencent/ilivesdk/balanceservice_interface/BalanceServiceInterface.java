package com.tencent.ilivesdk.balanceservice_interface;

// Stand-in for the live SDK's interface BalanceServiceInterface (not in the first commit).
public interface BalanceServiceInterface {
    public interface QueryTBalanceCallback {
        void onGetBalance(com.tencent.ilivesdk.balanceservice_interface.QueryTBalanceRsp rsp);
        void onFail(int i, String s);
        void onGetBalance(java.lang.Object queryBalanceInfo);
    }
    void queryTBalance(com.tencent.ilivesdk.balanceservice_interface.QueryTBalanceReq queryTBalanceReq, com.tencent.ilivesdk.balanceservice_interface.BalanceServiceInterface.QueryTBalanceCallback queryTBalanceCallback);
    void init(com.tencent.ilivesdk.balanceservice_interface.BalanceServiceAdapter balanceServiceAdapter);
    void clearEventOutput();
    void onCreate(android.content.Context context);
    void onDestroy();
}
