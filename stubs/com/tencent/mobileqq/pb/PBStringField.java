// Stand-in for the micro protobuf runtime's string field.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

public final class PBStringField extends PBField<String> {
    private String value;

    PBStringField(String v) { value = v; }

    public String get() { return value; }
    public void set(String v) { value = v; has = true; }

    void write(CodedOutputStream out, int n) throws IOException { out.writeString(n, value == null ? "" : value); }
    void read(CodedInputStream in) throws IOException { set(in.readString()); }
}
