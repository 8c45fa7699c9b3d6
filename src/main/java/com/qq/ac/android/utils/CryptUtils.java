package com.qq.ac.android.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Codecs of API bodies, report ids and the chapter info files. The API server sends its bodies as
 * Base64 and the chapter info files are kept as Base64 of their UTF-8 text; report ids and the
 * WeChat sign-in state travel as URL-safe Base64.
 */
public class CryptUtils {
    /** An API response body as the server sends it (Base64), decoded. */
    public static byte[] decodeHttpRequest(byte[] body) {
        return Base64.decode(body, Base64.DEFAULT);
    }

    /** The first length bytes of data as URL-safe Base64 without padding or line breaks. */
    public String encodeHttpRespone(byte[] data, int length) {
        return Base64.encodeToString(Arrays.copyOf(data, length), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /** The text's UTF-8 bytes as Base64 without line breaks; decrypt gives the text back. */
    public static String encrypt(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decrypt(String text) {
        return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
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
