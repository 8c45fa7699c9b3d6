package com.qq.ac.android.utils;

import com.qq.ac.android.library.manager.PathManager;

/**
 * Where downloaded background music is kept.
 */
public class DownloadUtil {
    /** The music directory plus the MD5 of the url, with the url's extension. */
    public static String getMusicLocalPath(String url) {
        return PathManager.getMusicDir() + Md5Utils.getStringMd5(url) + Utils.getUrlSuffix(url);
    }
}
