/*
 * Carries a balance query reply: current balance and total consumption, both as longs.
 */
package com.tencent.ilivesdk.balanceservice_interface;

public class QueryTBalanceRsp {
    public long mBalance;        //当前余额
    public long mSaveAmt;        //累计消耗
}
