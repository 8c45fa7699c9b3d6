/*
 * Drives LottieAnimationView in three ways: it plays a composition once from its first frame,
 * plays an asset animation, or parks a view on its first or last frame without playing.
 * downloadLottie fetches a zipped animation on ThreadManager's executor into an external-cache
 * "lottie" folder. It skips the fetch when a cached file already matches the expected MD5, checks
 * the MD5 again after downloading, unzips into the same folder and reports through LottieListener.
 * The name passed to the listener is the zip's file name without its extension.
 */
package com.qq.ac.android.library;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.bean.Gachapon;
import com.qq.ac.android.library.manager.ThreadManager;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.Md5Utils;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.utils.ZipUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class LottieUtil {
    /**
     * Clears any running animation and rewinds to progress 0 before playing, so the composition
     * starts from its first frame and stops after one pass.
     */
    public static void addComposition(LottieAnimationView mLottie, LottieComposition composition) {
        LogUtil.infoWithTag("LottieUtil", "addComposition: ");
        mLottie.clearAnimation();
        mLottie.setComposition(composition);
        mLottie.setProgress(0);
        mLottie.loop(false);
        mLottie.playAnimation();
    }

    /**
     * element is the asset animation file; folder, when not blank, is the asset folder for the
     * images the animation uses; isRepaet turns looping on or off.
     */
    public static void playLottie(final LottieAnimationView lottie, String element, String folder, final boolean isRepaet) {
        lottie.setAnimation(element);
        if (!StringUtil.isBlank(folder)) {
            lottie.setImageAssetsFolder(folder);
        }
        lottie.loop(isRepaet);
        lottie.playAnimation();
    }

    //下载+解压
    public static void downloadLottie(final Gachapon gachapon, final LottieListener callback) {

        // Without a URL or an expected MD5 nothing can be fetched or checked, so the method
        // returns and the callback is never called.
        if(gachapon == null || gachapon.download == null || gachapon.md5 == null) {
            return;
        }
        // Network and file work are handed to ThreadManager's executor, and every callback is made
        // from inside this task.
        ThreadManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String zipString = gachapon.download;
                // The name is everything after the last '/': ".../res/box.zip" gives "box.zip",
                // and a URL with no '/' keeps the whole string.
                String fileName = zipString.substring(zipString.lastIndexOf("/") + 1, gachapon.download.length());
                // The same name always maps to the same cache file, so changed content under an
                // old name is caught by the MD5 check rather than by the path.
                final String filePath = getLottieCacheDir() + File.separator + fileName;
                //资源的网络流
                InputStream inputStreamAbcdEfg = null;
                //将资源保存到filePath中
                OutputStream outputStream = null;
                try {
                    File file = new File(filePath);
                    //判断资源是否已经下载
                    if (file.exists()) {
                        //校验md5值,一致的话就不用从新下载了
                        String compareMd5 = Md5Utils.getFileMd5Upper(filePath);
                        // equals is case-sensitive, so gachapon.md5 must match the helper's output
                        // exactly, including letter case. On a match "box.zip" is reported as
                        // "box", and the method returns without unzipping again.
                        if (compareMd5 != null && compareMd5.equals(gachapon.md5)) {
                            if (callback != null) {
                                callback.onAlreadyDownloaded(fileName.substring(0, fileName.lastIndexOf(".")));
                            }
                            return;
                        } else {
                            // A stale or corrupt copy is deleted and recreated empty before the
                            // new download writes over it.
                            file.delete();
                            file.createNewFile();
                        }
                    } else {
                        file.createNewFile();
                    }
                    inputStreamAbcdEfg = new URL(gachapon.download).openConnection().getInputStream();
                    // Copies the stream in 1 KB chunks until read returns -1 at the end of the
                    // stream.
                    byte[] buffer = new byte[1024];
                    outputStream = new FileOutputStream(filePath);
                    int len = 0;
                    while ((len = inputStreamAbcdEfg.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, len);
                    }
                    outputStream.flush();
                } catch (Exception e) {
                    // A failed download is only logged here; whether the caller hears of it
                    // depends on the checksum step below.
                    e.printStackTrace();
                } finally {
                    // Streams are closed on both the success and the failure path; an IOException
                    // while closing is only logged.
                    try {
                        if (outputStream != null) {
                            outputStream.close();
                        }
                        if (inputStreamAbcdEfg != null) {
                            inputStreamAbcdEfg.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                //下载完成,将文件解压
                try {
                    String compareMd5 = Md5Utils.getFileMd5Upper(filePath);
                    // The MD5 is checked again on the bytes written, so onUnzipped fires only for
                    // a file matching the expected hash; a mismatch calls onDownloadFail and
                    // leaves the file in place.
                    if (compareMd5 != null && compareMd5.equals(gachapon.md5)) {
                        // Extracts into the lottie cache folder itself, beside the zip file.
                        new ZipUtil().unzip(filePath, getLottieCacheDir());
                        if (callback != null) {
                            callback.onUnzipped(fileName.substring(0, fileName.lastIndexOf(".")));
                        }
                    } else {
                        if (callback != null) {
                            callback.onDownloadFail();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onDownloadFail();
                    }
                }

            }
        });

    }

    /**
     * Loads the composition and rewinds to the first frame without calling playAnimation, so the
     * view shows a still start frame; errors are logged rather than thrown.
     */
    public static void toLottieStart(LottieAnimationView mLottie, LottieComposition comp) {
        LogUtil.infoWithTag("LottieUtil", "toLottieStart: ");
        try {
            mLottie.setComposition(comp);
            mLottie.loop(false);
            mLottie.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like toLottieStart but sets progress 1, leaving the view on the last frame.
     */
    public static void toLottieEnd(LottieAnimationView mLottie, LottieComposition comp) {
        try {
            mLottie.setComposition(comp);
            mLottie.loop(false);
            mLottie.setProgress(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * resPath is the zip's file name without its extension. onAlreadyDownloaded means a cached
     * copy already matched the MD5 and was not unzipped again.
     */
    public interface LottieListener {
        void onUnzipped(String resPath);

        void onAlreadyDownloaded(String resPath);

        void onDownloadFail();
    }

    /**
     * Builds the "lottie" folder under the external cache directory and creates it if needed; any
     * exception, such as a null external cache directory, is logged and the method returns null.
     */
    public static String getLottieCacheDir() {
        try {
            File cacheDir = new File(ComicApplication.getInstance().getExternalCacheDir().getAbsolutePath() +
                    File.separator + "lottie");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            return cacheDir.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }
}
