// Stand-in for the micro protobuf runtime's message: serializes the set fields named in the class's __fieldMap__ with protobuf's coded streams; a message is itself a field of a message.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

public class MessageMicro<T extends MessageMicro<T>> extends PBField<T> {
    public static final class FieldMap {
        final int[] tags;
        final Field[] fields;

        FieldMap(int[] tags, String[] names, Class<?> clazz) {
            this.tags = tags;
            this.fields = new Field[names.length];
            try {
                for (int i = 0; i < names.length; i++) fields[i] = clazz.getField(names[i]);
            } catch (NoSuchFieldException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    public static FieldMap initFieldMap(int[] tags, String[] names, Object[] defaults, Class<?> clazz) { return new FieldMap(tags, names, clazz); }

    private FieldMap map() {
        try {
            return (FieldMap) getClass().getField("__fieldMap__").get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private PBField<?> field(FieldMap m, int i) {
        try {
            return (PBField<?>) m.fields[i].get(this);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void set(T v) {
        try { mergeFrom(v.toByteArray()); } catch (InvalidProtocolBufferMicroException e) { throw new IllegalArgumentException(e); }
        has = true;
    }

    @SuppressWarnings("unchecked")
    public T get() { return (T) this; }

    public final byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        try {
            writeFields(out);
            out.flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private void writeFields(CodedOutputStream out) throws IOException {
        FieldMap m = map();
        for (int i = 0; i < m.tags.length; i++) {
            PBField<?> f = field(m, i);
            if (f != null && f.has()) f.write(out, m.tags[i] >>> 3);
        }
    }

    @SuppressWarnings("unchecked")
    public final T mergeFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        try {
            readFields(CodedInputStream.newInstance(data));
        } catch (InvalidProtocolBufferMicroException e) {
            throw e;
        } catch (IOException | RuntimeException e) {
            throw new InvalidProtocolBufferMicroException(e.toString());
        }
        return (T) this;
    }

    private void readFields(CodedInputStream in) throws IOException {
        FieldMap m = map();
        for (int tag; (tag = in.readTag()) != 0; ) {
            int i = indexOf(m, tag);
            if (i < 0) in.skipField(tag);
            else field(m, i).read(in);
        }
    }

    private static int indexOf(FieldMap m, int tag) {
        for (int i = 0; i < m.tags.length; i++) if (m.tags[i] == tag) return i;
        return -1;
    }

    void write(CodedOutputStream out, int n) throws IOException { out.writeByteArray(n, toByteArray()); }

    void read(CodedInputStream in) throws IOException {
        mergeFrom(in.readByteArray());
        has = true;
    }
}
