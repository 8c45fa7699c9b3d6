/*
 * Writes downloaded image bytes to disk through ComicDownloadUtil.saveCacheFile, using the url and
 * dir of the target that received them.
 */
package com.qq.ac.android.library.imageload;

import com.qq.ac.android.utils.ComicDownloadUtil;

public class SaveCacheFileRunnable implements Runnable {
    public final DownloadImageTarget target;
    public final byte[] resource;

    public SaveCacheFileRunnable(DownloadImageTarget target, byte[] resource) {
        this.target = target;
        this.resource = resource;
    }

    @Override
    public void run() {
        try {
            ComicDownloadUtil.saveCacheFile(this.resource, this.target.url, this.target.dir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
