// Stand-in for the micro protobuf runtime's int32 field.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

public final class PBInt32Field extends PBField<Integer> {
    private int value;

    PBInt32Field(int v) { value = v; }

    public int get() { return value; }
    public void set(int v) { value = v; has = true; }

    void write(CodedOutputStream out, int n) throws IOException { out.writeInt32(n, value); }
    void read(CodedInputStream in) throws IOException { set(in.readInt32()); }
}
