// Stand-in for the micro protobuf runtime's bytes field.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

public final class PBBytesField extends PBField<ByteStringMicro> {
    private ByteStringMicro value;

    PBBytesField(ByteStringMicro v) { value = v; }

    public ByteStringMicro get() { return value; }
    public void set(ByteStringMicro v) { value = v; has = true; }

    void write(CodedOutputStream out, int n) throws IOException { out.writeByteArray(n, value.toByteArray()); }
    void read(CodedInputStream in) throws IOException { set(ByteStringMicro.copyFrom(in.readByteArray())); }
}
