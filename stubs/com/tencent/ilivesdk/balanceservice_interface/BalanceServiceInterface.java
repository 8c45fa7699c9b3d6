package com.tencent.ilivesdk.balanceservice_interface;

// Stand-in for the live SDK's interface BalanceServiceInterface (not in the first commit).
public interface BalanceServiceInterface extends com.tencent.falco.base.libapi.ServiceBaseInterface {
    public interface QueryTBalanceCallback {
        default void onGetBalance(com.tencent.ilivesdk.balanceservice_interface.QueryTBalanceRsp rsp) {}
        void onFail(int i, String s);
        default void onGetBalance(Object queryBalanceInfo) {}
    }
    void queryTBalance(com.tencent.ilivesdk.balanceservice_interface.QueryTBalanceReq queryTBalanceReq, com.tencent.ilivesdk.balanceservice_interface.BalanceServiceInterface.QueryTBalanceCallback queryTBalanceCallback);
    void init(com.tencent.ilivesdk.balanceservice_interface.BalanceServiceAdapter balanceServiceAdapter);
}
