/*
 * Computes MD5 digests of a file, a string or a byte array and returns them as 32-character hex
 * strings. The two file methods read the file in 1024-byte chunks and differ only in the letter
 * case of the result. The string and byte methods hash the whole input at once and return
 * lowercase hex. A missing MD5 algorithm, and each input-specific failure noted below, produce
 * null rather than an exception.
 */
package com.qq.ac.android.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    /**
     * Returns the lowercase hex MD5 of the file, or null when the file can't be opened. Read
     * errors propagate as IOException, after the finally block has closed the stream.
     */
    public static String getFileMd5(String filePath) throws IOException {
        String md5 = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(new File(filePath));
            StringBuffer sb = new StringBuffer();
            MessageDigest digest = MessageDigest.getInstance("MD5");

            byte[] bytes = new byte[1024];
            int length = 0;

            // Only the first length bytes are fed on each pass, because the last read usually
            // fills the buffer only partly and the rest still holds bytes from the previous chunk.
            while ((length = fileInputStream.read(bytes)) != -1) {
                digest.update(bytes, 0, length);
            }

            byte[] resultByte = digest.digest();
            for (int i = 0; i < resultByte.length; i++) {
                // Adding 0x100 turns every byte into a three-digit hex number, and substring(1)
                // drops the first digit, so each byte yields exactly two digits: 0x0a becomes
                // 0x10a, the text 10a, then 0a.
                sb.append(Integer.toString((resultByte[i] & 0xff) + 0x100, 16).substring(1));
            }
            md5 = sb.toString().toLowerCase();

        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (FileNotFoundException e) {
            return null;
        } finally {
            if (fileInputStream != null) {
                fileInputStream.close();
            }
        }
        return md5;
    }

    /**
     * Hashes the UTF-8 bytes of str. A null str throws NullPointerException inside the try, so the
     * method returns null.
     */
    public static String getStringMd5(String str) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            return null;
        } catch (NullPointerException e) {
            return null;
        }

        byte[] byteArray = messageDigest.digest();
        StringBuffer md5String = new StringBuffer();
        for (int i = 0; i < byteArray.length; ++i) {
            // toHexString drops the leading zero, so a one-digit result is padded: byte 0x05 gives
            // 5 and is written as 05, which keeps the output at 32 characters.
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                md5String.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
            } else {
                md5String.append(Integer.toHexString(0xFF & byteArray[i]));
            }
        }
        return md5String.toString();
    }

    /**
     * Uses the same digest and padding as getStringMd5 but works on the raw bytes, with no text
     * encoding step; a NullPointerException from update returns null.
     */
    public static String getBytesMd5(byte[] str) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(str);
        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (NullPointerException e) {
            return null;
        }

        byte[] byteArray = messageDigest.digest();
        StringBuffer md5String = new StringBuffer();
        for (int i = 0; i < byteArray.length; ++i) {
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                md5String.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
            } else {
                md5String.append(Integer.toHexString(0xFF & byteArray[i]));
            }
        }
        return md5String.toString();
    }

    /**
     * Uses the same streaming and the same null and exception cases as getFileMd5; only the final
     * case conversion differs, giving uppercase hex.
     */
    public static String getFileMd5Upper(String filePath) throws IOException {
        String md5 = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(new File(filePath));
            StringBuffer sb = new StringBuffer();
            MessageDigest digest = MessageDigest.getInstance("MD5");

            byte[] bytes = new byte[1024];
            int length = 0;

            while ((length = fileInputStream.read(bytes)) != -1) {
                digest.update(bytes, 0, length);
            }

            byte[] resultByte = digest.digest();
            for (int i = 0; i < resultByte.length; i++) {
                sb.append(Integer.toString((resultByte[i] & 0xff) + 0x100, 16).substring(1));
            }
            md5 = sb.toString().toUpperCase();

        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (FileNotFoundException e) {
            return null;
        } finally {
            if (fileInputStream != null) {
                fileInputStream.close();
            }
        }
        return md5;
    }
}
