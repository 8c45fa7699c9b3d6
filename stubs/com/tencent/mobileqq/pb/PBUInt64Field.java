// Stand-in for the micro protobuf runtime's uint64 field.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

public final class PBUInt64Field extends PBField<Long> {
    private long value;

    PBUInt64Field(long v) { value = v; }

    public long get() { return value; }
    public void set(long v) { value = v; has = true; }

    void write(CodedOutputStream out, int n) throws IOException { out.writeUInt64(n, value); }
    void read(CodedInputStream in) throws IOException { set(in.readUInt64()); }
}
