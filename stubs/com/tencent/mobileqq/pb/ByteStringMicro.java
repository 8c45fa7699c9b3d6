// Stand-in for the micro protobuf runtime's immutable bytes.
package com.tencent.mobileqq.pb;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class ByteStringMicro {
    public static final ByteStringMicro EMPTY = new ByteStringMicro(new byte[0]);
    private final byte[] bytes;

    private ByteStringMicro(byte[] bytes) { this.bytes = bytes; }

    /**
     * A null array gives EMPTY in this stub, unlike the micro protobuf runtime, whose copyFrom
     * throws on null.
     */
    public static ByteStringMicro copyFrom(byte[] b) { return b == null ? EMPTY : new ByteStringMicro(b.clone()); }
    public static ByteStringMicro copyFromUtf8(String s) { return new ByteStringMicro(s.getBytes(StandardCharsets.UTF_8)); }
    public byte[] toByteArray() { return bytes.clone(); }
    public String toStringUtf8() { return new String(bytes, StandardCharsets.UTF_8); }
    public int size() { return bytes.length; }
    public boolean isEmpty() { return bytes.length == 0; }
    @Override public boolean equals(Object o) { return o instanceof ByteStringMicro && Arrays.equals(bytes, ((ByteStringMicro) o).bytes); }
    @Override public int hashCode() { return Arrays.hashCode(bytes); }
}
