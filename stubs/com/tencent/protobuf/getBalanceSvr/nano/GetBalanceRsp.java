package com.tencent.protobuf.getBalanceSvr.nano;

// Stand-in for the live SDK's class GetBalanceRsp (not in the first commit).
public class GetBalanceRsp {
    public static com.tencent.protobuf.getBalanceSvr.nano.GetBalanceRsp parseFrom(byte[] byteArray) { return null; }
    public int result;
    public java.lang.String errMsg;
    public long balance;
    public com.tencent.protobuf.getBalanceSvr.nano.TransMsg[] multiTransMsg;
}
