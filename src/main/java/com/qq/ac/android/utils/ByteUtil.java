package com.qq.ac.android.utils;

import java.nio.charset.StandardCharsets;

public class ByteUtil {
    /** UTF-8 text of the bytes; throws on null. */
    public static String bytesToString(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
