package com.tencent.ilivesdk.messageservice.util;

// Stand-in for the live SDK's class InBuffer (not in the first commit).
public class InBuffer {
    public InBuffer(byte[] byteArray) {}
    public void readInt() {}
    public void readShort() {}
    public int readByte() { return 0; }
    public void readBuffer(byte[] byteArray) {}
}
