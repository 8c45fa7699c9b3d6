// Stand-in for the micro protobuf runtime's uint32 field.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

public final class PBUInt32Field extends PBField<Integer> {
    private int value;

    PBUInt32Field(int v) { value = v; }

    public int get() { return value; }
    public void set(int v) { value = v; has = true; }

    void write(CodedOutputStream out, int n) throws IOException { out.writeUInt32(n, value); }
    void read(CodedInputStream in) throws IOException { set(in.readUInt32()); }
}
