/*
 * Keeps downloaded comics on disk in step with the download database. It resolves comic and
 * chapter directories and reads and writes encrypted JSON info files; readDecryptedFile decodes
 * what writeEncryptedFile produces. From those files it builds Comic, DownloadChapter and Picture
 * objects. restoreDownloads rebuilds database records from the bookinfo and dinfo files, and
 * getDownloadedPictures lists a chapter's pages from its index or from per-picture files. Image
 * files are named by DiskBasedCache.hashKeyForFilename, so saveCacheFile, getPictureFile,
 * prefetchPicture and loadOfflinePicture agree on file names.
 */
package com.qq.ac.android.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.network.DiskBasedCache;
import com.qq.ac.android.bean.Comic;
import com.qq.ac.android.bean.DetailId;
import com.qq.ac.android.bean.DownloadChapter;
import com.qq.ac.android.bean.Picture;
import com.qq.ac.android.bean.PictureList;
import com.qq.ac.android.library.db.facade.ComicFacade;
import com.qq.ac.android.library.db.facade.DownloadFacade;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.library.manager.PathManager;
import com.qq.ac.android.library.manager.ThreadManager;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 下载辅助类
 */
public class ComicDownloadUtil {

    /**
     * Shared by every JSON parse in this class, so replacing it changes how all info files are
     * read.
     */
    public static Gson gson = GsonUtil.getGson();

    /**
     * 恢复下载记录
     */
    public static void restoreDownloads() {
        // Scans at most once per calendar day and only when the download table is empty. The time
        // is stored before the scan, so a scan that fails partway is not retried until the next
        // day.
        if (!StringUtil.isToday(SharedPreferencesUtil.getListScanningTime()) && DownloadFacade.isEmpty()) {
            SharedPreferencesUtil.setListScanningTime(System.currentTimeMillis());
            String dir = PathManager.getComicDownloadDir();
            File comicDir = new File(dir);
            if (comicDir.isDirectory()) {
                File[] comicDirs = comicDir.listFiles();
                if (comicDirs == null) {
                    return;
                }
                // Expected layout is <download dir>/<comic>/bookinfo for the comic and <download
                // dir>/<comic>/<chapter>/dinfo for each chapter. A comic folder without bookinfo
                // is skipped entirely.
                for (File file : comicDirs) {
                    if (file != null) {
                        File bookInfoFile = new File(file.getAbsolutePath() + File.separator + "bookinfo");
                        if (bookInfoFile.exists()) {
                            String bookInfoStr = null;
                            try {
                                bookInfoStr = readDecryptedFile(bookInfoFile);
                                if (!StringUtil.isEmpty(bookInfoStr)) {
                                    Comic comic = gson.fromJson(bookInfoStr, Comic.class);
                                    if (comic != null) {
                                        ComicFacade.saveComic(comic);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Chapters are still collected when bookinfo failed to parse, because
                            // that failure is caught separately above.
                            List<DownloadChapter> chapterInfos = new ArrayList<>();
                            // The listing also contains the bookinfo file itself; it has no
                            // "dinfo" child, so the exists check skips it.
                            File[] chapterDirs = file.listFiles();
                            if (chapterDirs != null && chapterDirs.length > 0) {
                                for (File cd : chapterDirs) {
                                    if (cd != null) {
                                        String chapterStr = null;
                                        File chapterFile = new File(cd.getAbsolutePath() + File.separator + "dinfo");
                                        if (chapterFile.exists()) {
                                            try {
                                                chapterStr = readDecryptedFile(chapterFile);
                                                if (!StringUtil.isEmpty(chapterStr)) {
                                                    DownloadChapter c = gson.fromJson(chapterStr, DownloadChapter.class);
                                                    if (c != null) {
                                                        // Records the download root, not the chapter folder.
                                                        c.setLocalPath(dir);
                                                        // A stored seqNo of 0 falls back to the chapter name
                                                        // read as a number, e.g. name "12" gives seqNo 12. A
                                                        // non-numeric name throws NumberFormatException,
                                                        // which is caught below, and that chapter is
                                                        // dropped.
                                                        if (c.getSeqNo() == 0) {
                                                            c.setSeqNo(Integer.parseInt(c.getChapterName()));
                                                        }
                                                        chapterInfos.add(c);
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                            // Saved once per comic folder, possibly with an empty list.
                            DownloadFacade.saveChapters(chapterInfos);
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes image bytes as a DiskBasedCache entry: the file is named by the hash of imageId, and
     * the header from writeEntryHeader comes before the raw bytes. Write errors reach the caller,
     * and the stream is closed either way.
     */
    public static void saveCacheFile(byte[] bytes, String imageId, String filePath) throws Exception {
        File cache = new File(filePath);
        if (!cache.exists()) {
            cache.mkdirs();
        }
        String key = DiskBasedCache.hashKeyForFilename(imageId);
        File cacheFile = new File(cache, key);
        BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(cacheFile));
        try {
            DiskBasedCache.writeEntryHeader(fos, imageId);
            fos.write(bytes);
            fos.flush();
        } finally {
            fos.close();
        }
    }

    /**
     * 删除指定话的下载图片
     *
     * @param chapterInfo 指定的话
     */
    public static void deleteChapterFiles(DownloadChapter chapterInfo) {
        // Runs on the caller's thread, unlike deleteComicFiles. The directory may lie under the
        // stored root, as resolved by getChapterDir.
        String chapterDir = getDownloadChapterDir(chapterInfo);
        FileUtil.deleteDir(chapterDir);
    }

    public static void deleteComicFiles(final String comicId) {
        // The database is queried on the calling thread; only the file deletion runs on the pool.
        final List<DownloadChapter> chapters = DownloadFacade.getChaptersByComicId(comicId);
        ThreadManager.getThreadPool().execute(new Thread() {
            @Override
            public void run() {
                if (chapters != null && !chapters.isEmpty()) {
                    for (DownloadChapter chapter : chapters) {
                        // Each chapter path goes through getChapterDir, so chapters kept under the
                        // stored root are removed too. getComicDir below only covers the download
                        // dir.
                        FileUtil.deleteDir(getDownloadChapterDir(chapter));
                    }
                }
                FileUtil.deleteDir(getComicDir(comicId));
            }
        });
    }

    /**
     * Prefers the download dir; the stored root is used only when the download copy lacks the
     * _image_info_list index and the stored copy has it. E.g. for comic 7, chapter 3: if
     * <download>7/3/_image_info_list is missing and <stored>/7/3/_image_info_list exists, the
     * stored path is returned; otherwise the download path is.
     */
    public static String getChapterDir(DetailId detailId) {
        String downloadDir = PathManager.getComicDownloadDir();
        // The download dir is joined without adding a separator, so the result has one here only
        // if that value ends with one.
        String chapterDir = downloadDir + detailId.getComicId() +
                File.separator + detailId.getChapterId() + File.separator;
        // This path contains a doubled separator, which File collapses.
        File index = new File(chapterDir + File.separator + "_image_info_list");
        // 如果下载目录找不到图片文件，检查存储目录
        if (!index.exists()) {
            String storageDir = PathManager.getStoredRootPath();
            if (!StringUtil.isEmpty(storageDir)) {
                chapterDir = storageDir + File.separator + detailId.getComicId() + File.separator + detailId.getChapterId() + File.separator;
                index = new File(chapterDir + File.separator + "_image_info_list");
                if (!index.exists()) {
                    // Neither copy has an index, so this falls back to the download path even if
                    // it does not exist.
                    chapterDir = downloadDir + detailId.getComicId() +
                            File.separator + detailId.getChapterId() + File.separator;
                }
            }
        }
        return chapterDir;
    }

    /**
     * Looks in the download dir only; the stored root is never checked here. The argument is used
     * as the comic folder name.
     */
    public static String getComicDir(String detailId) {
        String downloadDir = PathManager.getComicDownloadDir();
        String comicDir = downloadDir + detailId + File.separator;
        return comicDir;
    }

    public static String getDownloadChapterDir(DownloadChapter chapter) {
        DetailId detailId = chapter.getId();
        return getChapterDir(detailId);
    }

    /**
     * Produces Base64 of the UTF-8 path and query (URL.getFile) for use as a file name. UTF-8 is
     * supported on every Java platform, so the null branch is not expected to run.
     */
    public static String encodeUrlFileName(URL url) {
        String f = url.getFile();
        try {
            return Base64.encode(f.getBytes("utf-8"), true);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getPictureFilePath(DetailId detailId, URL url) {
        // Returns "" when the chapter has no database record.
        DownloadChapter chapterInfo = DownloadFacade.getChapter(detailId);
        if (chapterInfo == null) {
            return "";
        }
        return getDownloadChapterDir(chapterInfo) + encodeUrlFileName(url);
    }

    /**
     * 读取离线图片
     *
     * @param comicId  漫画id
     * @param url      图片地址
     * @param imageView 目标控件
     * @return 是否存在该离线图片
     */
    public static boolean loadOfflinePicture(Activity context, String comicId, String url, ImageView imageView) {
        if (StringUtil.isEmpty(comicId) || StringUtil.isEmpty(url)) {
            return false;
        }

        // Offline pages are looked up in the comic folder, not a chapter folder, under the same
        // hash name that prefetchPicture checks.
        final String comicDir = getComicDir(comicId);
        String fileName = DiskBasedCache.hashKeyForFilename(url);
        File cachedImage = new File(comicDir, fileName);
        if (!cachedImage.exists()) {
            return false;
        }
        // True means the load was started, not that the bitmap is already shown.
        ImageLoaderHelper.getDefault().loadFileBitmap(context, cachedImage.getAbsolutePath(), imageView);
        return true;
    }

    public static File getPictureFile(Picture picture) throws Exception {
        // Only the chapter directory is created, and the mkdirs result is not checked. The
        // returned file itself may not exist yet.
        String chapterDir = getChapterDir(picture.getDetailId());
        File cacheDir = new File(chapterDir);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        String key = DiskBasedCache.hashKeyForFilename(picture.getImageUrl());
        File cacheFile = new File(cacheDir, key);
        return cacheFile;
    }

    /**
     * 读取离线加密文件
     *
     * @param file 加密文件
     * @return 明文
     */
    public static String readDecryptedFile(File file) {
        // Buffers the whole file in memory, decodes it as UTF-8 and passes it to
        // CryptUtils.decrypt, the inverse of writeEncryptedFile. I/O failures return null.
        // Exceptions thrown by decryption are not caught here and reach the caller, whose try
        // blocks catch them.
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        try {
            is = new FileInputStream(file);
            baos = new ByteArrayOutputStream();

            byte[] buff = new byte[4096];
            int count = is.read(buff);
            while (count != -1) {
                baos.write(buff, 0, count);
                baos.flush();
                count = is.read(buff);
            }
            String encodedStr = new String(baos.toByteArray(), "UTF-8");
            return CryptUtils.decrypt(encodedStr);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static List<Picture> getDownloadedPictures(DetailId detailId) {
        // Returns null, never an empty list, when the chapter has no record, its folder cannot be
        // listed, or no picture is read.
        List<Picture> pictures = new ArrayList<Picture>();
        DownloadChapter chapter = DownloadFacade.getChapter(detailId);
        if (chapter == null) {
            return null;
        }
        String chapterDir = getDownloadChapterDir(chapter);
        File chapterFile = new File(chapterDir);
        if (chapterFile.exists()) {
            // The _image_info_list index holds the whole PictureList; without it, each page is
            // read from its own file.
            File pictureInfoFile = new File(chapterFile + File.separator + "_image_info_list");
            if (pictureInfoFile.exists()) {
                String fileStr = readDecryptedFile(pictureInfoFile);

                if (!StringUtil.isEmpty(fileStr)) {
                    try {
                        PictureList list = gson.fromJson(fileStr, PictureList.class);
                        // A null list in the JSON throws here and is caught, leaving pictures
                        // empty.
                        pictures.addAll(list.getList());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                File[] files = chapterFile.listFiles();
                if (files == null) {
                    return null;
                }
                for (File file : files) {
                    // Only names ending in "_info" are read, so the chapter's "dinfo" file is
                    // skipped.
                    if (file.getName().endsWith("_info")) {
                        try {
                            String tempStr = readDecryptedFile(file);
                            if (!StringUtil.isEmpty(tempStr)) {
                                Picture picture = gson.fromJson(tempStr, Picture.class);
                                pictures.add(picture);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // List.remove(Object) removes one null entry, e.g. from an info file whose JSON is null.
        pictures.remove(null);

        if (!pictures.isEmpty()) {
            // The order comes from Picture's own compareTo.
            Collections.sort(pictures);
            return pictures;
        } else {
            return null;
        }
    }

    public static void prefetchPicture(String comicId, String imageUrl) {
        // A null url does nothing. Otherwise the comic folder is created first so the download has
        // a target.
        if (imageUrl != null) {
            File comicDirPath = new File(getComicDir(comicId));
            if (!comicDirPath.exists()) {
                comicDirPath.mkdirs();
            }
            File cacheImage = new File(comicDirPath.getAbsolutePath(), DiskBasedCache.hashKeyForFilename(imageUrl));
            // The file is already on disk under the hash name that loadOfflinePicture reads, so
            // nothing is downloaded.
            if (cacheImage.exists()) {
                return;
            }

            ImageLoaderHelper.getDefault().downloadImage(imageUrl, comicDirPath.getAbsolutePath());
        }
    }

    /**
     * 写入加密文件
     *
     * @param file 目标文件
     * @param fileStr 明文
     * @return 是否写入成功
     */
    public static boolean writeEncryptedFile(File file, String fileStr) {
        OutputStream out = null;
        try {
            // createNewFile fails when the file already exists, so this never overwrites. A caller
            // must delete an old file first or get false.
            boolean success = file.createNewFile();
            if (!success) {
                return false;
            }
            out = new FileOutputStream(file);

            String encodedStr = CryptUtils.encrypt(fileStr);
            // An empty ciphertext leaves an empty file but still returns true.
            if (encodedStr != null && !TextUtils.isEmpty(encodedStr)) {
                out.write(encodedStr.getBytes("utf-8"));
            }
            out.flush();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
