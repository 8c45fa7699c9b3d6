/*
 * Resolves, creates and caches the app's storage directories in static fields, and moves comics
 * saved under an old storage location into the current download directory. initRootPaths picks a
 * files root and a cache root, preferring external app-specific directories over internal ones,
 * and persists both. createPathDirs builds the fixed subfolders and records a comic download path.
 * The getters append a subfolder to a root, and when that root is empty they first run resetPaths.
 * The migration walks the old folder, moves each file, rewrites every downloaded chapter's path in
 * the database and then sets a preference flag so it runs once.
 */
package com.qq.ac.android.library.manager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.bean.DownloadChapter;
import com.qq.ac.android.library.db.facade.DownloadFacade;
import com.qq.ac.android.utils.FileUtil;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.utils.StringUtil;
import com.tencent.tmdownloader.internal.storage.TMAssistantFile;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PathManager {
    /**
     * Both roots end with a separator when set by initRootPaths, so getters append names like
     * "music/" directly; they stay null until initRootPaths resolves them.
     */
    public static String cacheRootPath = null;
    public static String filesRootPath = null;
    /**
     * Filled lazily by getComicDownloadDir or directly by setComicDownloadPath.
     */
    public static String comicDownloadPath = null;
    /**
     * Free space in KiB from the last successful updateAvailableSize call.
     */
    public static long availableSize = 0;
    public static String haveMoveComicDataKey = "HAVE_MOVE_COMIC_DATA";

    /**
     * Incremented once per file moveComicFiles moves or copies; nothing here resets it, so it
     * accumulates across calls.
     */
    public static int renamedComicCount = 0;

    /**
     * Measures free space on the volume holding the comic download directory. The int block values
     * are widened to long before multiplying, so large volumes do not overflow: 250000 blocks of
     * 4096 bytes give 1,024,000,000 bytes, or 1,000,000 KiB. On any exception, such as a download
     * path that does not exist, it returns false and keeps the previous availableSize.
     */
    public static boolean updateAvailableSize() {
        boolean isSuccess = true;
        try {
            StatFs statFs = new StatFs(getComicDownloadDir());
            long blockSize = statFs.getBlockSize();
            long blocks = statFs.getAvailableBlocks();
            availableSize = blocks * blockSize / 1024;
        } catch (Exception e) {
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * rootPath already ends with a separator, so the joined path holds a doubled separator, which
     * File normalizes. The mkdirs result is ignored, so a failed create is silent.
     */
    public static void createSubDirectory(String rootPath, String pathName) {
        File file = new File(rootPath + File.separator + pathName);
        if (!file.exists()) {
            try {
                file.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public static void createDirectory(String rootPath) {
        File file = new File(rootPath);
        if (!file.exists()) {
            try {
                file.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Roots are resolved first only when one is blank, so a later change of storage needs
     * resetPaths. When no download path is stored, files root + "comics/" is created and persisted
     * through setComicDownloadPath. Otherwise only the stored directory is ensured, and
     * comicDownloadPath is left for getComicDownloadDir to load.
     */
    public static void createPathDirs() {
        if (StringUtil.isBlank(cacheRootPath) || StringUtil.isBlank(filesRootPath)) {
            initRootPaths();
        }
        createSubDirectory(cacheRootPath, "comics/");
        createSubDirectory(cacheRootPath, "log/");
        createSubDirectory(cacheRootPath, "txcache/");
        createSubDirectory(cacheRootPath, "video_temp/");
        createSubDirectory(cacheRootPath, "music/");
        createSubDirectory(cacheRootPath, "data/");

        createSubDirectory(filesRootPath, "cover/");
        createSubDirectory(filesRootPath, "video_cover/");
        createSubDirectory(filesRootPath, "share/");
        createSubDirectory(filesRootPath, "data/");
        String comicDownloadStoragePath = SharedPreferencesUtil.getComicDownloadStoragePath();
        if (StringUtil.isBlank(comicDownloadStoragePath)) {
            createSubDirectory(filesRootPath, "comics/");
            setComicDownloadPath(filesRootPath + "comics/");
        } else
            createDirectory(comicDownloadStoragePath);
    }

    /**
     * Writes both the field and the preference, so getComicDownloadDir returns the new path at
     * once and after a restart.
     */
    public static void setComicDownloadPath(String path) {
        LogUtil.debugWithTag("PathManager","setComicDownloadPath = " + path);
        comicDownloadPath = path;
        SharedPreferencesUtil.setComicDownloadStoragePath(path);
    }

    /**
     * Deletes the whole cache root, including every subfolder createPathDirs made there. Those
     * folders are not recreated here; the subfolder getters recreate them on their next call.
     */
    public static void clearWebsocCaches(){
        if (!StringUtil.isBlank(cacheRootPath)) {
            FileUtil.deleteDir(cacheRootPath);
        }
        if (!StringUtil.isBlank(TMAssistantFile.getSavePathRootDir())) {
            FileUtil.deleteDir(TMAssistantFile.getSavePathRootDir());
        }

        File cachesDir = ComicApplication.getInstance().getCacheDir();
        if (cachesDir.exists()) {
            FileUtil.deleteDir(cachesDir.getAbsolutePath());
        }

        // Only the html and res folders under websoc are removed; websoc itself and its other
        // contents stay.
        String websocPathCache = ComicApplication.getInstance().getFilesDir() + File.separator + "websoc" + File.separator + "html";
        String websocHtmlCache = ComicApplication.getInstance().getFilesDir() + File.separator + "websoc" + File.separator + "res";
        File filePathCache = new File(websocPathCache);
        File filHtmlCache = new File(websocHtmlCache);
        if (filePathCache.exists()) {
            FileUtil.deleteDir(filePathCache.getAbsolutePath());
        }

        if (filHtmlCache.exists()) {
            FileUtil.deleteDir(filHtmlCache.getAbsolutePath());
        }
    }

    /**
     * Runs the migration on the ThreadManager executor so the file moves happen off the calling
     * thread.
     */
    public static void runMigrateLegacyComicsAsync() {
        ThreadManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                migrateLegacyComics();
            }
        });
    }

    /**
     * Every early return leaves the flag unset, so a later call tries again. Examples are a
     * missing write permission, no stored SD path or no legacy folder. The flag is written only
     * after the files are moved and the database is updated without an exception.
     */
    public static void migrateLegacyComicsIfNeeded() {
        try {
            boolean hasMigrated = SharedPreferencesUtil.getBoolean(haveMoveComicDataKey,false);
            if(hasMigrated)
                return;

            String storedRootPath = getStoredRootPath();
            if(StringUtil.isBlank(storedRootPath))
                return;
            int permissionResult = ContextCompat.checkSelfPermission(ComicApplication.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if(permissionResult != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Legacy comics sit under the stored SD path in ".qqcomic/comics/"; moveComicFiles
            // relies on that "comics/" segment to rebuild relative paths.
            File storedPathFile = new File(storedRootPath + File.separator + ".qqcomic/comics/");
            if(!storedPathFile.exists())
                return;
            String newComicPath = getComicDownloadDir();
            File needMigrateFile = new File(newComicPath);
            if(!needMigrateFile.exists())
                needMigrateFile.mkdirs();
            long beginTime = System.currentTimeMillis();
            // Files are moved before the database paths are rewritten, so chapter records point at
            // the new directory only after its files are in place.
            moveComicFiles(storedPathFile.getAbsolutePath(),newComicPath);
            LogUtil.debugWithTag("PathManager","renameFolderFiles RENAME_COMIC_SIZE = " + renamedComicCount + " cast time = " + (System.currentTimeMillis() - beginTime) + " ms");
            updateDownloadDbPaths();
            SharedPreferencesUtil.putBoolean(haveMoveComicDataKey,true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void migrateLegacyComics() {
        migrateLegacyComicsIfNeeded();
    }
    /**
     * Every chapter gets the same value, the current download directory, whether or not its files
     * were part of the migration. All chapters are then saved in one batch.
     */
    public static void updateDownloadDbPaths() {
        long beginTime = System.currentTimeMillis();
        List<DownloadChapter> _chapterList = DownloadFacade.getAllChapters();
        List<DownloadChapter> chapterList = _chapterList;
        for(DownloadChapter chapter : chapterList){
            chapter.setLocalPath(getComicDownloadDir());
        }
        DownloadFacade.saveChapters(chapterList);
        LogUtil.debugWithTag("PathManager","updateDownloadDB db size  = " + chapterList.size() + " cast time = " + (System.currentTimeMillis() - beginTime) + " ms");
    }
    /**
     * Walks the tree recursively and passes the same target down. The relative part comes from the
     * text after "comics/" in each file's absolute path, so nested folders are rebuilt. For
     * example, ".../.qqcomic/comics/123/1/a.jpg" moves to target + "/123/1/a.jpg". Directories
     * left empty are not removed.
     */
    public static void moveComicFiles(String source, String target){
        if(source == null){
            return;
        }

        File dir = new File(source);
        if(!dir.exists())
            return;
        File[] files = dir.listFiles();
        if(files == null || files.length == 0){
            return;
        }
        for(File file:files){
            if(file.isDirectory()){
                moveComicFiles(file.getAbsolutePath(),target);
            }
            else if(file.isFile() && file.exists()){
                String path = file.getAbsolutePath();
                String[] paths = path.split("comics/");
                // If "comics/" appears more than once in the path, the split yields more than two
                // parts and that file is skipped.
                if(paths.length == 2) {
                    String newPath = target + File.separator + paths[1];
                    File newPathFile = new File(newPath);
                    // An existing destination is never overwritten; the source file stays where it
                    // is.
                    if (newPathFile.exists()) {
                        continue;
                    } else {
                        File parentFile = newPathFile.getParentFile();
                        if (parentFile != null) {
                            parentFile.mkdirs();
                        }
                    }
                    boolean renameResult = false;
                    try {
                        renameResult = file.renameTo(new File(newPath));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // When a rename fails, for instance across volumes, the file is copied
                    // instead. The source is deleted only if the destination then exists, so a
                    // failed copy keeps the original.
                    if (!renameResult)
                        FileUtil.copyFile(file.getAbsolutePath(), newPath);
                    ++renamedComicCount;
                    if (new File(newPath).exists())
                        file.delete();
                }
            }
        }
    }

    /**
     * A missing directory is created with mkdir, one level only, and reported writable without
     * checking the result. An existing directory is tested by creating and deleting a
     * timestamp-named temp file. createNewFile returning false because the name exists still
     * passes the exists check.
     */
    public static boolean isDirWritable(String dirPath ) {
        File dir = new File(dirPath);
        if(!dir.exists()) {
            dir.mkdir();
            return true;
        }

        if(!dir.isDirectory()) {
            return false;
        }
        File file = new File(dirPath + File.separator + System.currentTimeMillis() + "_file.tmp");
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        if(!file.exists()) {
            return false;
        }
        file.delete();
        return true;
    }

    /**
     * Builds candidate "comics/" folders, one per storage volume, and keeps only writable ones.
     * The HashSet removes duplicates, and the returned order follows set iteration, not volume
     * order.
     */
    public static List<String> getComicStorageDirs() {
        List<String> storageDirs = new ArrayList<String>();
        Set<String> set = new HashSet<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  //4.4以上
            // getExternalFilesDirs gives null entries for volumes that are not available, and
            // those are skipped.
            File[] files = ComicApplication.getInstance().getExternalFilesDirs(null);
            for (File f : files) {
                if (f!= null) {
                    set.add(f.getAbsolutePath() + File.separator + "comics/");
                }
            }
        } else {
            try {
                StorageManager sm = (StorageManager)ComicApplication.getInstance().getSystemService(Context.STORAGE_SERVICE);
                // Before KitKat the volume list comes from StorageManager's non-public
                // getVolumePaths and getVolumeState through reflection. Only mounted, readable
                // volumes are kept, each with the app's fixed package data path appended. An
                // exception stops the loop and keeps what was gathered so far.
                Method getVolumePaths = sm.getClass().getMethod("getVolumePaths");
                String[] paths = (String[]) getVolumePaths.invoke(sm);
                for (int i = 0; i < paths.length; i++) {
                    String path = paths[i];
                    Method getVolumeState = sm.getClass().getMethod("getVolumeState", String.class);
                    String state = (String) getVolumeState.invoke(sm, path);
                    if(state.equals(Environment.MEDIA_MOUNTED)) {
                        File pathFile = new File(path);
                        String sdPath = pathFile.getAbsolutePath() + File.separator + "Android/data/com.qq.ac.android/files/comics/";
                        if (pathFile.canRead()) {
                            set.add(sdPath);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Iterator<String> iterator = set.iterator();
        while (iterator.hasNext()) {
            String dirPath = iterator.next();
            // isDirWritable can create a missing directory, so filtering has the side effect of
            // creating candidate folders.
            if (!isDirWritable(dirPath)) {
                iterator.remove();
            }
        }
        storageDirs.addAll(set);
        return storageDirs;
    }

    /**
     * Synchronizes on the class only among refreshPaths callers; getters that call resetPaths
     * directly do not take this lock.
     */
    public static synchronized void refreshPaths() {
        resetPaths();
    }

    /**
     * Roots are re-resolved before the folders are built, so createPathDirs sees the latest choice
     * rather than a stale non-blank value.
     */
    public static void resetPaths() {
        initRootPaths();
        createPathDirs();
    }

    /**
     * Prefers external files and cache directories when they exist and are writable, and falls
     * back to internal storage. A field is cleared when its external check fails, so a value from
     * an earlier call does not block the internal fallback. Resolved roots
     * are persisted for getComicDownloadDir.
     */
    public static void initRootPaths() {
        final Context context = ComicApplication.getInstance();
        try {
            File externalFilesDir = context.getExternalFilesDir(null);
            if ((externalFilesDir != null) && externalFilesDir.exists()
                    && externalFilesDir.canWrite()) {
                filesRootPath = externalFilesDir.getAbsolutePath() + File.separator;
            } else {
                filesRootPath = null;
            }

            File externalCacheDir = context.getExternalCacheDir();
            if ((externalCacheDir != null) && externalCacheDir.exists()
                    && externalCacheDir.canWrite()) {
                cacheRootPath = externalCacheDir.getAbsolutePath() + File.separator;
            } else {
                cacheRootPath = null;
            }

            if (StringUtil.isBlank(filesRootPath)) {
                File filesDir = context.getFilesDir();
                if (filesDir != null) {
                    filesRootPath = filesDir.getAbsolutePath() + File.separator;
                }
            }

            if (StringUtil.isBlank(cacheRootPath)) {
                File cacheDir = context.getCacheDir();
                if (cacheDir != null) {
                    cacheRootPath = cacheDir.getAbsolutePath() + File.separator;
                }
            }

            // A root is persisted only when non-blank, so a failed resolution keeps the previously
            // stored value that getComicDownloadDir reads.
            if (!StringUtil.isBlank(filesRootPath)) {
                SharedPreferencesUtil.setUserFilesStoragePath(filesRootPath);
            }
            if (!StringUtil.isBlank(cacheRootPath)) {
                SharedPreferencesUtil.setUserCacheStoragePath(cacheRootPath);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the app-specific external Pictures folder when it is available, otherwise a "Pictures"
     * folder under the files root, and creates it on each call.
     */
    public static String getPicturesDir() {
        String picturesDir = null;
        final File picturesDirFile = ComicApplication.getInstance().getExternalFilesDir(
                Environment.DIRECTORY_PICTURES);
        if (picturesDirFile != null) {
            picturesDir = picturesDirFile.getAbsolutePath() + File.separator;
        } else {
            picturesDir = filesRootPath + "Pictures" + File.separator;
        }
        createDirectory(picturesDir);
        return picturesDir;
    }

    /**
     * getPublicPicturesPath has no trailing separator, so one is added before "AcComic/"; both the
     * public folder and the subfolder are created on each call.
     */
    public static String getAcComicPicturesDir() {
        String picturesDir = getPublicPicturesPath();
        createDirectory(picturesDir);
        String acComicDir = picturesDir + File.separator + "AcComic/";
        createDirectory(acComicDir);
        return acComicDir;
    }

    /**
     * Same location as getPublicPicturesPath, but with a trailing separator and created on each
     * call; getPublicPicturesPath neither adds one nor creates anything.
     */
    public static String getPublicPicturesDir() {
        final File picturesDirFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String picturesDir = picturesDirFile.getAbsolutePath() + File.separator;
        createDirectory(picturesDir);
        return picturesDir;
    }

    public static String getPublicPicturesPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
    }

    /**
     * Getter pattern used below: with a root set, the subfolder is created on every call and
     * returned. With the root blank, resetPaths runs and the path is returned without a create
     * here; it exists only if createPathDirs makes that folder.
     */
    public static String getMusicDir() {
        String cacheRootPath = getCacheRootPath();
        if (!TextUtils.isEmpty(cacheRootPath)) {
            String musicPath = cacheRootPath + "music/";
            createDirectory(musicPath);
            return musicPath;
        } else {
            resetPaths();
            return getCacheRootPath() + "music/";
        }
    }

    /**
     * "skin/" is not one of createPathDirs' folders, so the reset branch returns a path that may
     * not exist yet.
     */
    public static String getSkinDir() {
        String filesRootPath = getFilesRootPath();
        if (!TextUtils.isEmpty(filesRootPath)) {
            String skinPath = filesRootPath + "skin/";
            createDirectory(skinPath);
            return skinPath;
        } else {
            resetPaths();
            return getFilesRootPath() + "skin/";
        }
    }

    public static String getNovelDir() {
        String filesRootPath = getFilesRootPath();
        if (!TextUtils.isEmpty(filesRootPath)) {
            String novelPath = filesRootPath + "novel/";
            createDirectory(novelPath);
            return novelPath;
        } else {
            resetPaths();
            return getFilesRootPath() + "novel/";
        }
    }

    public static String getVideoTempDir() {
        String cachePath = getCacheRootPath();
        if (!TextUtils.isEmpty(cachePath)) {
            String videoTempPath = cachePath + "video_temp/";
            createDirectory(videoTempPath);
            return videoTempPath;
        } else {
            resetPaths();
            return getCacheRootPath() + "video_temp/";
        }
    }

    /**
     * This reads the cache root, while createPathDirs makes "video_cover/" under the files root,
     * so the reset branch does not create this folder.
     */
    public static String getVideoCoverDir() {
        String cachePath = getCacheRootPath();
        if (!TextUtils.isEmpty(cachePath)) {
            String videoCoverPath = cachePath + "video_cover/";
            createDirectory(videoCoverPath);
            return videoCoverPath;
        } else {
            resetPaths();
            return getCacheRootPath() + "video_cover/";
        }
    }

    /**
     * Both roots have a "data/" folder; this is the cache one, and getFilesDataDir returns the
     * files one.
     */
    public static String getCacheDataDir() {
        String dcimPath = getCacheRootPath();
        if (!TextUtils.isEmpty(dcimPath)) {
            String cacheDirPath = dcimPath + "data/";
            createDirectory(cacheDirPath);
            return cacheDirPath;
        } else {
            resetPaths();
            return getCacheRootPath() + "data/";
        }
    }

    public static String getFilesDataDir() {
        String dcimPath = getFilesRootPath();
        if (!TextUtils.isEmpty(dcimPath)) {
            String filesDirPath = dcimPath + "data/";
            createDirectory(filesDirPath);
            return filesDirPath;
        } else {
            resetPaths();
            return getFilesRootPath() + "data/";
        }
    }

    public static String getCoverDir() {
        String filesRootPath = getFilesRootPath();
        if (!TextUtils.isEmpty(filesRootPath)) {
            String dirDir = filesRootPath + "cover/";
            createDirectory(dirDir);
            return dirDir;
        } else {
            resetPaths();
            return getFilesRootPath() + "cover/";
        }
    }

    /**
     * Returns the cached KiB value without measuring; call updateAvailableSize first for a current
     * figure.
     */
    public static long getAvailableSize() {
        return availableSize;
    }

    /**
     * Reads the preferences, not the root fields, so it works before initRootPaths if an earlier
     * run stored the values. A stored download path wins; otherwise the stored files root plus
     * "comics/" is used. The result is cached and the folder is not created here.
     */
    public static String getComicDownloadDir() {
        if (StringUtil.isBlank(comicDownloadPath)) {
            String rootDir = SharedPreferencesUtil.getUserFilesStoragePath();
            comicDownloadPath = SharedPreferencesUtil.getComicDownloadStoragePath();
            if (TextUtils.isEmpty(comicDownloadPath)) {
                comicDownloadPath = rootDir + File.separator + "comics/";
            }
        }
        return comicDownloadPath;
    }

    /**
     * Cache-side "comics/" folder, which is separate from the download directory returned by
     * getComicDownloadDir.
     */
    public static String getComicsDir() {
        String cacheRootPath = getCacheRootPath();
        if (!TextUtils.isEmpty(cacheRootPath)) {
            String comicsDir = cacheRootPath + "comics/";
            createDirectory(comicsDir);
            return comicsDir;
        } else {
            resetPaths();
            return getCacheRootPath() + "comics/";
        }
    }

    /**
     * Returns an empty string without write permission, which makes the migration's blank check
     * stop early.
     */
    public static String getStoredRootPath() {
        int permissionResult = ContextCompat.checkSelfPermission(ComicApplication.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(permissionResult != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        return SharedPreferencesUtil.getSdCardPath();
    }

    public static String getTxCacheDir() {
        String cacheRootPath = getCacheRootPath();
        if (!TextUtils.isEmpty(cacheRootPath)) {
            String txcacheDir = cacheRootPath + "txcache/";
            createDirectory(txcacheDir);
            return txcacheDir;
        } else {
            resetPaths();
            return getCacheRootPath() + "txcache/";
        }
    }

    public static String getLogDir() {
        String cacheRootPath = getCacheRootPath();
        if (!TextUtils.isEmpty(cacheRootPath)) {
            String logPath = cacheRootPath + "log/";
            createDirectory(logPath);
            return logPath;
        } else {
            resetPaths();
            return getCacheRootPath() + "log/";
        }
    }

    /**
     * Always under the internal files directory, whatever the roots are, and not created here.
     */
    public static String getSplashDir() {
        String splashDirPath = ComicApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator + "splash/";
        return splashDirPath;
    }

    public static String getUpdateDir() {
        String updateDir = getFilesRootPath();
        if (!TextUtils.isEmpty(updateDir)) {
            String updateTempPath = updateDir + "update/";
            createDirectory(updateTempPath);
            return updateTempPath;
        } else {
            resetPaths();
            return getFilesRootPath() + "update/";
        }
    }

    /**
     * Unlike the subfolder getters, these raw getters never trigger resetPaths and may return null
     * before initRootPaths.
     */
    public static String getCacheRootPath() {
        return cacheRootPath;
    }

    public static String getFilesRootPath() {
        return filesRootPath;
    }
}
