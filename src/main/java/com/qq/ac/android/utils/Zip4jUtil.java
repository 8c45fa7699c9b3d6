package com.qq.ac.android.utils;

import net.lingala.zip4j.ZipFile;

/**
 * Unpacks zip archives, password-protected ones too (zip4j).
 */
public class Zip4jUtil {
    /** True when the whole archive was unpacked into destDir; password may be null. */
    public static boolean unzipFile(String zipPath, String destDir, String password) {
        try {
            new ZipFile(zipPath, password == null ? null : password.toCharArray()).extractAll(destDir);
            return true;
        } catch (Exception e) {
            LogUtil.errorWithTagAndThrowable("Zip4jUtil", "unzip " + zipPath, e);
            return false;
        }
    }
}
