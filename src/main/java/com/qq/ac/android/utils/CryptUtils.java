package com.qq.ac.android.utils;

import android.util.Base64;

import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Codecs of API bodies, report ids and the chapter info files. API bodies and the chapter files
 * are kept as plain text; report ids and the sign-in state travel as URL-safe Base64.
 */
public class CryptUtils {
    /** An API response body, as the server sends it. */
    public static byte[] decodeHttpRequest(byte[] body) {
        return body;
    }

    /** The first length bytes of data as URL-safe Base64 without padding or line breaks. */
    public String encodeHttpRespone(byte[] data, int length) {
        return Base64.encodeToString(Arrays.copyOf(data, length), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    public static String encrypt(String text) {
        return text;
    }

    public static String decrypt(String text) {
        return text;
    }

    /** SHA-1 of the UTF-8 text as lower-case hex. */
    public static String sha1Encode(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
