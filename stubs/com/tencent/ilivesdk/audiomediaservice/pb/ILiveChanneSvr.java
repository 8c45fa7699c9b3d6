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

// Stand-in for the live SDK's micro-protobuf messages ILiveChanneSvr (fields numbered in the order written here).
public class ILiveChanneSvr {
    public static final class GetIMSigReq extends MessageMicro<GetIMSigReq> {
        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24}, new String[]{"uid", "appid", "refer"}, new Object[]{Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0)}, GetIMSigReq.class);
        public final PBUInt64Field uid = PBField.initUInt64(0);
        public final PBUInt32Field appid = PBField.initUInt32(0);
        public final PBUInt32Field refer = PBField.initUInt32(0);
    }

    public static final class GetIMSigRsp extends MessageMicro<GetIMSigRsp> {
        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"err", "sig"}, new Object[]{Integer.valueOf(0), ByteStringMicro.EMPTY}, GetIMSigRsp.class);
        public final PBInt32Field err = PBField.initInt32(0);
        public final PBBytesField sig = PBField.initBytes(ByteStringMicro.EMPTY);
    }
}
