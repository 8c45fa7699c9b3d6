package com.tencent.ilivesdk.avmediaservice.logic.roomsig;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

// Stand-in for the live SDK's micro-protobuf messages pbenterroom (fields numbered in the order written here).
public class pbenterroom {
    public static final class GetSigReq extends MessageMicro<GetSigReq> {
        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26}, new String[]{"roomid", "type", "ext"}, new Object[]{Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY}, GetSigReq.class);
        public final PBUInt32Field roomid = PBField.initUInt32(0);
        public final PBUInt32Field type = PBField.initUInt32(0);
        public final PBBytesField ext = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    public static final class GetSigRsp extends MessageMicro<GetSigRsp> {
        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24, 34}, new String[]{"ret", "sig", "timeout", "err"}, new Object[]{Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0), ""}, GetSigRsp.class);
        public final PBUInt32Field ret = PBField.initUInt32(0);
        public final PBBytesField sig = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field timeout = PBField.initUInt32(0);
        public final PBStringField err = PBField.initString("");
    }
}
