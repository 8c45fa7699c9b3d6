/*
 * Refreshes PathManager's paths when the comic download directory is unset or missing on disk, and
 * formats a file system's share of free blocks as a percentage string.
 */
package com.qq.ac.android.utils;

import android.os.StatFs;

import com.qq.ac.android.library.manager.PathManager;

import java.io.File;
import java.text.NumberFormat;

public final class StorageUtilKt {
    public static final void ensureStoragePath() {
        String comicPath = PathManager.getComicDownloadDir();
        if (comicPath == null || !new File(comicPath).exists()) {
            PathManager.refreshPaths();
        }
    }

    public static final String getDiskUsagePercent(String root) {
        String usagePercent = "";
        try {
            StatFs fs = new StatFs(root);
            long availBlocks = fs.getAvailableBlocks();
            long totalBlocks = fs.getBlockCount();
            // Available over total blocks, e.g. 250 of 1000 gives 0.25, formatted with at least
            // two decimals as 25.00% in the default locale; any exception, such as a bad path,
            // leaves the empty string.
            double availRatio = (double) availBlocks / (double) totalBlocks;
            NumberFormat nf = NumberFormat.getPercentInstance();
            nf.setMinimumFractionDigits(2);
            usagePercent = nf.format(availRatio);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return usagePercent;
    }

}
