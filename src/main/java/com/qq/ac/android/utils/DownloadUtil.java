package com.qq.ac.android.utils;

import com.qq.ac.android.common.DownloadFile;
import com.qq.ac.android.library.manager.BroadcastManager;
import com.qq.ac.android.library.manager.PathManager;

/**
 * Where downloaded background music is kept, and its download.
 */
public class DownloadUtil {
    /** The music directory plus the MD5 of the url, with the url's extension. */
    public static String getMusicLocalPath(String url) {
        return PathManager.getMusicDir() + Md5Utils.getStringMd5(url) + Utils.getUrlSuffix(url);
    }

    /**
     * Downloads a track to its local path, then tells the music lists how it went through
     * BroadcastManager.sendMusicDownload: progress 100 when done, -1 when it failed.
     */
    public static void downloadFile(String url, String localPath) {
        BroadcastManager.sendMusicDownload(url, DownloadFile.downloadFile(url, localPath) ? 100 : -1);
    }
}
