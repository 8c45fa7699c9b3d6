package com.tencent.ilivesdk.audiomediaservice.pb;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

// Stand-in for the live SDK's micro-protobuf messages ILiveChannel (fields numbered in the order written here).
public class ILiveChannel {
    public static final class AppCmdReqBody extends MessageMicro<AppCmdReqBody> {
        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"reqbody", "msg_sdk_data"}, new Object[]{ByteStringMicro.EMPTY, null}, AppCmdReqBody.class);
        public final PBBytesField reqbody = PBField.initBytes(ByteStringMicro.EMPTY);
        public SdkData msg_sdk_data = new SdkData();
    }

    public static final class SdkData extends MessageMicro<SdkData> {
        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"sdk_app_id", "sdk_app_token"}, new Object[]{Integer.valueOf(0), ByteStringMicro.EMPTY}, SdkData.class);
        public final PBUInt32Field sdk_app_id = PBField.initUInt32(0);
        public final PBBytesField sdk_app_token = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    public static final class AuthMsgInfo extends MessageMicro<AuthMsgInfo> {
        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24}, new String[]{"auth_key", "auth_tinyid", "auth_type"}, new Object[]{ByteStringMicro.EMPTY, Long.valueOf(0L), Integer.valueOf(0)}, AuthMsgInfo.class);
        public final PBBytesField auth_key = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt64Field auth_tinyid = PBField.initUInt64(0);
        public final PBUInt32Field auth_type = PBField.initUInt32(0);
    }

    public static final class RelayCmdReq extends MessageMicro<RelayCmdReq> {
        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 32, 42}, new String[]{"tinyid", "cmd_name", "request", "sdkappid", "auth_info"}, new Object[]{Long.valueOf(0L), "", ByteStringMicro.EMPTY, Integer.valueOf(0), null}, RelayCmdReq.class);
        public final PBUInt64Field tinyid = PBField.initUInt64(0);
        public final PBStringField cmd_name = PBField.initString("");
        public final PBBytesField request = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field sdkappid = PBField.initUInt32(0);
        public AuthMsgInfo auth_info = new AuthMsgInfo();
    }

    public static final class RelayCmdRsp extends MessageMicro<RelayCmdRsp> {
        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"result", "response"}, new Object[]{Integer.valueOf(0), ByteStringMicro.EMPTY}, RelayCmdRsp.class);
        public final PBInt32Field result = PBField.initInt32(0);
        public final PBBytesField response = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    public static final class CmdErrorCode extends MessageMicro<CmdErrorCode> {
        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"code", "err_msg"}, new Object[]{Integer.valueOf(0), ""}, CmdErrorCode.class);
        public final PBInt32Field code = PBField.initInt32(0);
        public final PBStringField err_msg = PBField.initString("");
    }

    public static final class AppCmdRspBody extends MessageMicro<AppCmdRspBody> {
        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"msg_cmd_error_code", "rspbody"}, new Object[]{null, ByteStringMicro.EMPTY}, AppCmdRspBody.class);
        public CmdErrorCode msg_cmd_error_code = new CmdErrorCode();
        public final PBBytesField rspbody = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    public static final class UserId2TinyIdReq extends MessageMicro<UserId2TinyIdReq> {
        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26}, new String[]{"target_uid", "sdkappid", "auth_info"}, new Object[]{null, Integer.valueOf(0), null}, UserId2TinyIdReq.class);
        public final PBRepeatField<Long> target_uid = PBField.initRepeat(PBField.initUInt64(0));
        public final PBUInt32Field sdkappid = PBField.initUInt32(0);
        public AuthMsgInfo auth_info = new AuthMsgInfo();
    }

    public static final class UserId2TinyIdRsp extends MessageMicro<UserId2TinyIdRsp> {
        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24}, new String[]{"result", "userid", "tinyid"}, new Object[]{Integer.valueOf(0), null, null}, UserId2TinyIdRsp.class);
        public final PBInt32Field result = PBField.initInt32(0);
        public final PBRepeatField<Long> userid = PBField.initRepeat(PBField.initUInt64(0));
        public final PBRepeatField<Long> tinyid = PBField.initRepeat(PBField.initUInt64(0));
    }
}
