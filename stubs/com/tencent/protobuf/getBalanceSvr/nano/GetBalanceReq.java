package com.tencent.protobuf.getBalanceSvr.nano;

// Stand-in for the live SDK's class GetBalanceReq (not in the first commit).
public class GetBalanceReq {
}
