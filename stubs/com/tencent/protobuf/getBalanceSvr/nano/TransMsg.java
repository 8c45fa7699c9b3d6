package com.tencent.protobuf.getBalanceSvr.nano;

// Stand-in for the live SDK's class TransMsg (not in the first commit).
public class TransMsg {
    public int msgType;
    public byte[] msgData;
}
