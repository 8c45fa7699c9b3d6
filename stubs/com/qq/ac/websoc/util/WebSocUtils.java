package com.qq.ac.websoc.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

// Stand-in for the web offline-cache library's WebSocUtils (not in the first commit): the signature
// handed to pages is the lower-case hex MD5 of the signed text.
public final class WebSocUtils {
    private WebSocUtils() {
    }

    /** No offline packages are held here, so no request is answered from the cache. */
    public static boolean shouldIntercept(String url) {
        return false;
    }

    public static String getSign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
