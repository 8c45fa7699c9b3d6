package com.tencent.ilivesdk.audiomediaservice.pb;

// Stand-in for the live SDK's class ILiveChannel (not in the first commit).
public class ILiveChannel {
    public static class AppCmdRspBody {
        public Object msg_cmd_error_code;
        public java.util.List rspbody;
    }
    public static class RelayCmdRsp {
        public void mergeFrom(byte[] byteArray) {}
        public java.util.List result;
        public Object response;
    }
    public static class AuthMsgInfo {
        public Object auth_key;
        public Object auth_tinyid;
        public Object auth_type;
    }
    public static class UserId2TinyIdRsp {
        public java.util.List result;
        public long[] userid;
        public Object tinyid;
    }
    public static class SdkData {
    }
    public static class UserId2TinyIdReq {
        public Object target_uid;
        public Object sdkappid;
        public Object auth_info;
        public byte[] toByteArray() { return null; }
    }
    public static class RelayCmdReq {
        public Object tinyid;
        public Object cmd_name;
        public com.tencent.ilive.base.component.ComponentFactory.Request request;
        public Object sdkappid;
        public Object auth_info;
    }
    public static class AppCmdReqBody {
        public Object reqbody;
        public Object msg_sdk_data;
    }
}
