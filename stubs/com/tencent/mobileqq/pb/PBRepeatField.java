// Stand-in for the micro protobuf runtime's repeated field: a list of values written one tag each.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class PBRepeatField<T> extends PBField<List<T>> {
    private final PBField<T> element;
    private List<T> value = new ArrayList<>();

    PBRepeatField(PBField<T> element) { this.element = element; }

    public List<T> get() { return value; }
    public void set(List<T> v) { value = new ArrayList<>(v); has = true; }
    public void add(T v) { value.add(v); has = true; }
    public int size() { return value.size(); }

    void write(CodedOutputStream out, int n) throws IOException {
        for (T v : value) {
            if (element instanceof PBUInt64Field) out.writeUInt64(n, (Long) v);
            else if (element instanceof PBUInt32Field) out.writeUInt32(n, (Integer) v);
            else if (element instanceof PBInt32Field) out.writeInt32(n, (Integer) v);
            else out.writeString(n, (String) v);
        }
    }

    @SuppressWarnings("unchecked")
    void read(CodedInputStream in) throws IOException {
        Object v;
        if (element instanceof PBUInt64Field) v = in.readUInt64();
        else if (element instanceof PBUInt32Field) v = in.readUInt32();
        else if (element instanceof PBInt32Field) v = in.readInt32();
        else v = in.readString();
        add((T) v);
    }
}
