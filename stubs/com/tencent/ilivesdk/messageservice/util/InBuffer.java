package com.tencent.ilivesdk.messageservice.util;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

// Stand-in for the live SDK's reader of a big-endian byte buffer.
public class InBuffer {
    private final DataInputStream in;

    public InBuffer(byte[] byteArray) {
        in = new DataInputStream(new ByteArrayInputStream(byteArray));
    }

    public long readInt() throws IOException {
        return in.readInt() & 0xffffffffL;
    }

    public int readShort() throws IOException {
        return in.readUnsignedShort();
    }

    public int readByte() throws IOException {
        return in.readUnsignedByte();
    }

    public void readBuffer(byte[] byteArray) throws IOException {
        in.readFully(byteArray);
    }
}
