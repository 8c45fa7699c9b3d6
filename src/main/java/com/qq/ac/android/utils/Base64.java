package com.qq.ac.android.utils;

/**
 * Base64 text of bytes, on one line; the URL-safe alphabet where the text goes into a URL or a
 * file name.
 */
public class Base64 {
    public static String encode(byte[] data, boolean urlSafe) {
        int flags = android.util.Base64.NO_WRAP | (urlSafe ? android.util.Base64.URL_SAFE : 0);
        return android.util.Base64.encodeToString(data, flags);
    }

    /** Reads either alphabet; null when the text is no Base64. */
    public static byte[] decode(String text) {
        if (text == null) {
            return null;
        }
        int flags = text.indexOf('-') >= 0 || text.indexOf('_') >= 0 ? android.util.Base64.URL_SAFE : android.util.Base64.DEFAULT;
        try {
            return android.util.Base64.decode(text, flags);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
