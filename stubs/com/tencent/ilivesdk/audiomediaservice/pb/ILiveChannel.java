package com.tencent.ilivesdk.audiomediaservice.pb;

// Stand-in for the live SDK's class ILiveChannel (not in the first commit).
public class ILiveChannel {
    public static class AppCmdRspBody {
        public java.lang.Object/*?*/ msg_cmd_error_code;
        public java.util.List rspbody;
    }
    public static class RelayCmdRsp {
        public void mergeFrom(byte[] byteArray) {}
        public java.util.List result;
        public com.sina.weibo.sdk.api.share.IWeiboHandler.Response response;
    }
    public static class AuthMsgInfo {
        public java.lang.Object/*?*/ auth_key;
        public java.lang.Object/*?*/ auth_tinyid;
        public java.lang.Object/*?*/ auth_type;
    }
    public static class UserId2TinyIdRsp {
        public java.util.List result;
        public long[] userid;
        public java.lang.Object/*?*/ tinyid;
    }
    public static class SdkData {
    }
    public static class UserId2TinyIdReq {
        public java.lang.Object/*?*/ target_uid;
        public java.lang.Object/*?*/ sdkappid;
        public java.lang.Object/*?*/ auth_info;
        public byte[] toByteArray() { return null; }
    }
    public static class RelayCmdReq {
        public java.lang.Object/*?*/ tinyid;
        public java.lang.Object/*?*/ cmd_name;
        public com.tencent.ilive.base.component.ComponentFactory.Request request;
        public java.lang.Object/*?*/ sdkappid;
        public java.lang.Object/*?*/ auth_info;
    }
    public static class AppCmdReqBody {
        public java.lang.Object/*?*/ reqbody;
        public java.lang.Object/*?*/ msg_sdk_data;
    }
}
