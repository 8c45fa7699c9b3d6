package com.tencent.ilivesdk.audiomediaservice.pb;

// Stand-in for the live SDK's class ILiveChanneSvr (not in the first commit).
public class ILiveChanneSvr {
    public static class GetIMSigReq {
        public java.lang.Object/*?*/ uid;
        public java.lang.Object/*?*/ appid;
        public java.lang.Object/*?*/ refer;
        public byte[] toByteArray() { return null; }
    }
    public static class GetIMSigRsp {
        public void mergeFrom(byte[] byteArray) {}
        public java.util.List err;
        public java.util.List sig;
    }
}
