// Stand-in for the micro protobuf runtime's field base: a value, whether it was set, and its wire form.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

public abstract class PBField<T> {
    protected boolean has;

    public boolean has() { return has; }
    public void clear() { has = false; }

    abstract void write(CodedOutputStream out, int fieldNumber) throws IOException;
    abstract void read(CodedInputStream in) throws IOException;

    public static PBUInt32Field initUInt32(int v) { return new PBUInt32Field(v); }
    public static PBUInt64Field initUInt64(long v) { return new PBUInt64Field(v); }
    public static PBInt32Field initInt32(int v) { return new PBInt32Field(v); }
    public static PBStringField initString(String v) { return new PBStringField(v); }
    public static PBBytesField initBytes(ByteStringMicro v) { return new PBBytesField(v); }
    public static <T> PBRepeatField<T> initRepeat(PBField<T> element) { return new PBRepeatField<>(element); }
}
