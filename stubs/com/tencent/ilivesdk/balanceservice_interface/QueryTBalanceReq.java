package com.tencent.ilivesdk.balanceservice_interface;

// Stand-in for the live SDK's class QueryTBalanceReq (not in the first commit).
public class QueryTBalanceReq {
}
