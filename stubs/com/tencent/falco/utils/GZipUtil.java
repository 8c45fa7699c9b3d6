package com.tencent.falco.utils;

// Stand-in for the live SDK's class GZipUtil (not in the first commit).
public class GZipUtil {
    public static com.tencent.ilivesdk.channelservice.proto.Proxy.ForwardRsp decompress(byte[] byteArray) { return null; }
}
