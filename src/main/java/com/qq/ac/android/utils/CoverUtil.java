/*
 * Singleton that caches cover images in PathManager's cover folder under DiskBasedCache hash
 * names. downloadCover fills the folder, isCoverCached checks it, and showCover loads a cached
 * file into a view.
 */
package com.qq.ac.android.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.network.DiskBasedCache;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.library.manager.PathManager;

import java.io.File;

public final class CoverUtil {

    public static final CoverUtil instance = new CoverUtil();


    /**
     * 是否已经缓存了该图片
     */
    public final boolean isCoverCached(String url) {
        if (StringUtil.isEmpty(url)) {
            return false;
        }
        File imageCache = new File(getCoverDir(), DiskBasedCache.hashKeyForFilename(url));
        if (imageCache.exists()) {
            return true;
        }
        return false;
    }

    public final String getCoverDir() {
        String coverStoragePath = PathManager.getCoverDir();
        return coverStoragePath;
    }

    public final void showCover(Activity activity, String url, ImageView imageView) {
        if (!StringUtil.isEmpty(url)) {
            String coverPath = getCoverDir() + DiskBasedCache.hashKeyForFilename(url);
            File cacheFile = new File(coverPath);
            // Refreshes the modified time on each display, so it reflects the last use. The result
            // is ignored, so a missing file goes unnoticed here.
            cacheFile.setLastModified(System.currentTimeMillis());
            ImageLoaderHelper.getDefault().loadFileBitmap(activity, coverPath, imageView);
        }
    }

    /**
     * 下载封面到封面缓存目录
     */
    public final void downloadCover(String url) {
        if (!StringUtil.isEmpty(url)) {
            // Stores into the cover folder, which is where isCoverCached and showCover look.
            ImageLoaderHelper.getDefault().downloadImage(url, getCoverDir());
        }
    }

    /**
     * Private, so instance is the only object of this class.
     */
    private CoverUtil() {
    }


}
