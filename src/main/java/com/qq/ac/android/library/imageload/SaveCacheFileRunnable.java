package com.qq.ac.android.library.imageload;

import com.qq.ac.android.utils.ComicDownloadUtil;

public class SaveCacheFileRunnable implements Runnable {
    public final DownloadImageTarget outer$0;
    public final byte[] val$resource;

    public SaveCacheFileRunnable(DownloadImageTarget target, byte[] resource) {
        this.outer$0 = target;
        this.val$resource = resource;
    }

    /**
     * Runs on the executor. Any exception while saving is printed and swallowed, so no caller
     * learns that the write failed.
     */
    @Override
    public void run() {
        try {
            ComicDownloadUtil.saveCacheFile(this.val$resource, this.outer$0.val$dir, this.outer$0.val$fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
