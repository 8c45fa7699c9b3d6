package com.qq.ac.android.thirdlibs.qiniu.util;

import com.qq.ac.android.library.manager.PathManager;
import com.qq.ac.android.utils.FileUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VideoHelper {
    /** A file name stem from the current time, e.g. "20201231_235959". */
    public static String getTimestamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    /** Empties the recording temp dir left by the video tools. */
    public static void clearTempVideos() {
        FileUtil.clearDirectory(PathManager.getVideoTempDir());
    }
}
