package com.tencent.protobuf.iliveWordSvr.nano;

// Stand-in for the live SDK's class NewPublicChatRsp (not in the first commit).
public class NewPublicChatRsp {
    public static com.tencent.protobuf.iliveWordSvr.nano.NewPublicChatRsp parseFrom(byte[] byteArray) { return null; }
    public int respCode;
    public java.lang.String errMsg;
}
