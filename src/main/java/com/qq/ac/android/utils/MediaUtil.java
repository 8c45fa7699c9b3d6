/*
 * Static helpers for media files: registering saved images and videos with the system media index,
 * saving and shrinking bitmaps as JPEG, reading video duration, size, frames and EXIF orientation,
 * formatting durations as mm:ss, and deleting cache files named in Config on a background
 * executor. The video readers catch their own failures and return 0, {0, 0} or null instead of
 * throwing. Each of them releases its MediaPlayer, MediaMetadataRetriever or Cursor in a finally
 * block. The two compression helpers share a loop that lowers JPEG quality by 10 until the output
 * fits the limit from PublishPermissionManager.
 */
package com.qq.ac.android.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.bean.Topic;
import com.qq.ac.android.library.db.facade.TopicBoxFacade;
import com.qq.ac.android.library.manager.PathManager;
import com.qq.ac.android.library.manager.PublishPermissionManager;
import com.qq.ac.android.library.manager.ThreadManager;
import com.qq.ac.android.thirdlibs.qiniu.util.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class MediaUtil {
    public static String coverTmpName = "video_cover_tmp.jpg";

    /**
     * Adds a MediaStore row for a JPEG already on disk and asks the scanner to index it, returning
     * the new content Uri, or null if anything throws. The MIME type is always image/jpeg, and the
     * width and height are stored exactly as the caller passes them.
     */
    public static Uri insertImageToMediaStore(Context context, File imageFile, int imageWidth, int imageHeight) {
        ContentResolver resolver = context.getContentResolver();

        // create a map of values that we want to store in the database
        ContentValues v = new ContentValues();

        v.put(MediaStore.Images.ImageColumns.TITLE, imageFile.getName());
        v.put(MediaStore.Images.ImageColumns.DESCRIPTION, (String)null);
        v.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        v.put(MediaStore.Images.ImageColumns.DATA, imageFile.getAbsolutePath());
        v.put(MediaStore.Images.ImageColumns.WIDTH, imageWidth);
        v.put(MediaStore.Images.ImageColumns.HEIGHT, imageHeight);

        Uri uri = null;
        try {
            // insert may also return null without throwing; the scan still runs in that case, and
            // null is returned. Inserting before scanning lets the catch roll back the row through
            // uri.
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);

            MediaScannerConnection.scanFile(context,
                    new String[]{imageFile.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
        }
        catch(Exception e) {
            e.printStackTrace();
            // 插入或扫描失败时删除已插入的记录
            if (uri != null) {
                resolver.delete(uri, null, null);
            }
            uri = null;
        }
        return uri;
    }


    /**
     * Requests indexing of a video twice, through the scan broadcast and through
     * MediaScannerConnection as video/mp4. Both calls return at once, and the empty completion
     * callback means the caller is never told when indexing finishes.
     */
    public static void scanVideoFile(Context context, File videoFile) {
        Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        Uri contentUri = Uri.fromFile(videoFile);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
        MediaScannerConnection.scanFile(context,
                new String[] { videoFile.getAbsolutePath() }, new String[] { "video/mp4" },
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
    }

    /** File name of the video cover that saveBitmap writes into the cover dir. */
    public static final String DEFAULT_SAVE_PATH = "video_cover.jpg";

    /**
     * 将bitmap作为jpg保存到文件
     * @return 图片保存到的地址, 失败返回null
     */
    public static String saveBitmap(Bitmap bitmap, String fileName) {
        // The file goes into the cover directory under the given name. Any existing file there is
        // deleted first, so after an IOException no cover remains at that path.
        String filePath = PathManager.getCoverDir() + File.separator + fileName;
        File coverFile = new File(filePath);
        if (coverFile.exists()) {
            coverFile.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(coverFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            return null;
        }
        return coverFile.getAbsolutePath();
    }

    /**
     * Decides by extension alone, against a fixed list of video and audio extensions; the file
     * itself is never opened.
     */
    public static boolean isMediaFile(String path) {
        String[] mediaExtensions = {
                "mp4", "flv", "f4v", "webm", "m4v", "mov", "3gp", "3g2", "rm", "rmvb",
                "wmv", "avi", "asf", "mpg", "mpeg", "mpe", "ts", "div", "dv", "divx",
                "vob", "dat", "mkv", "swf", "lavf", "cpk", "dirac", "ram", "qt", "fli",
                "flc", "mod", "mp3", "aac", "ac3", "wav", "m4a", "ogg", "flac"
        };

        if (path == null || path.length() <= 0) {
            return false;
        }

        // Get the file extension
        String fileExt = "";
        int iLastDotPos = path.lastIndexOf(".");
        // The last dot anywhere in the path is used. a.MP4 gives mp4 and matches; movie. gives an
        // empty extension and returns false below; a dot that appears only in a folder name, as in
        // dir.v2/clip, yields v2/clip, which matches nothing.
        if (iLastDotPos >= 0) {
            fileExt = path.substring(iLastDotPos + 1).toLowerCase();
        } else {
            return false;
        }

        if (fileExt.length() <= 0) {
            return false;
        }

        for (int i = 0; i < mediaExtensions.length; i++) {
            if (fileExt.equals(mediaExtensions[i])) {
                return true;
            }
        }

        return false;
    }

    /*在后台线程删除cacheResources缓存文件*/
    public static void deleteTempFileOne() {
        // Returns at once, and the delete runs later on the shared executor, so callers can't
        // assume the file is gone on return. Errors are only printed.
        ThreadManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File cacheResourcesFile = new File(Config.cacheResourcesPath);
                    if (cacheResourcesFile.exists()) {
                        cacheResourcesFile.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*在后台线程删除UUIDMap和checkpoint缓存文件*/
    public static void deleteTempFileTwo() {
        // Both deletes run in one task, and a missing file is skipped. An exception on the first
        // file stops the second from being tried.
        ThreadManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File UUIDMapFile = new File(Config.uuidMapPath);
                    if (UUIDMapFile.exists()) {
                        UUIDMapFile.delete();
                    }
                    File checkPointFile = new File(Config.checkpointPath);
                    if (checkPointFile.exists()) {
                        checkPointFile.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*在后台线程删除视频和封面的上传地址缓存文件*/
    public static void deleteTempFilePair() {
        // Follows the same background pattern for the video and cover upload URL map files, and
        // returns before either delete has run.
        ThreadManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File videoUploadUrlMapMapFile = new File(Config.videoUploadUrlMapPath);
                    if (videoUploadUrlMapMapFile.exists()) {
                        videoUploadUrlMapMapFile.delete();
                    }
                    File cover_uploadUrlMapMapFile = new File(Config.coverUploadUrlMapPath);
                    if (cover_uploadUrlMapMapFile.exists()) {
                        cover_uploadUrlMapMapFile.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Drops leftover milliseconds and folds hours into minutes, so the result has no hours field:
     * 3,725,000 ms is 3725 s, which gives 2 minutes plus 60 for the hour, so 62:05. Zero or
     * negative input gives 00:00.
     */
    public static String formatDuration(long ms) {
        if (ms <= 0) {
            return String.format(Locale.US, "%02d:%02d", 0, 0);
        }
        long seconds = ms/1000;
        long remainSec = seconds % 60;
        long minutes = (seconds / 60) % 60;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d", minutes + 60 * hours, remainSec);
        } else {
            return String.format(Locale.US, "%02d:%02d", minutes, remainSec);
        }
    }

    /**
     * Counts any partial second as a whole one: 61,001 ms is 61 s with a remainder of 1, raised to
     * 62 s, giving 01:02, while 61,000 ms stays 01:01.
     */
    public static String formatDurationRoundUp(long ms) {
        if (ms <= 0) {
            return String.format(Locale.US, "%02d:%02d", 0, 0);
        }

        long seconds = ms / 1000;
        long remainder = ms % 1000;
        if (remainder > 0) {
            seconds++;
        }

        long remainSec = seconds % 60;
        long minutes = (seconds / 60) % 60;
        long hours = seconds / 3600;

        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d", minutes + 60 * hours, remainSec);
        } else {
            return String.format(Locale.US, "%02d:%02d", minutes, remainSec);
        }
    }

    /**
     * 返回文件扩展名，括号内为null的返回null。 (jpg, gif，没有".")
     */
    public static String getFileExtension(String fileName) {
        // Uses the last dot, so archive.tar.gz gives gz and Photo.JPG gives jpg. A trailing dot,
        // as in name., gives an empty string rather than null.
        if (fileName != null && fileName.length() > 0) {
            int lastDotPos = fileName.lastIndexOf(".");
            if (lastDotPos >= 0) {
                return fileName.substring(lastDotPos + 1).toLowerCase();
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * 获取视频时长
     */
    public static int getVideoDuration(String videoPath) {
        // Prepares the player synchronously on the calling thread and reads the duration in
        // milliseconds. Any failure gives 0, and the player is released in every case.
        MediaPlayer player = null;
        int duration = 0;
        try {
            player = new MediaPlayer();
            player.setDataSource(videoPath);
            player.prepare();
            duration = player.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
            duration = 0;
        } finally {
            if (player != null) {
                player.release();
            }
        }
        return duration;
    }

    /**
     * Converts the EXIF orientation tag to degrees. Undefined, normal and any value outside the
     * four listed cases, such as the mirrored ones, give 0. A file that ExifInterface can't open
     * throws IOException to the caller.
     */
    public static int getImageOrientation(String path) throws IOException {
        ExifInterface exifInterface = new ExifInterface(path);
        int attr = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);

        int degree = 0;
        switch (attr) {
            case ExifInterface.ORIENTATION_UNDEFINED:
            case ExifInterface.ORIENTATION_NORMAL:
                degree = 0;
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
        }
        return degree;
    }

    /**
     * 读取视频元数据中的码率
     */
    public static long getMetadataDuration(String videoPath) {
        // Returns the value of METADATA_KEY_BITRATE, which is in bits per second. A missing key
        // gives 0, and a value that Integer.parseInt rejects, including one beyond the int range,
        // lands in the catch and also gives 0.
        long duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            if (durationStr != null) {
                duration = Integer.parseInt(durationStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
            duration = 0;
        } finally {
            try { retriever.release(); } catch (Exception e) { e.printStackTrace(); }
        }
        return duration;
    }

    /**
     * 获取视频宽度和高度
     */
    public static int[] getVideoSize(String videoPath) {
        // Returns {width, height} as the video is displayed: a clip stored as 1920x1080 with
        // rotation 90 comes back as {1080, 1920}. Both entries are written only after every read
        // succeeds, so a failure leaves {0, 0}. Rotation is read only on Jelly Bean MR1 and later.
        int[] aiSize = {0, 0};
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            int width = DataTypeCastUtil.Companion.toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = DataTypeCastUtil.Companion.toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                rotation = DataTypeCastUtil.Companion.toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            } else {
                rotation = 0;
            }
            if (rotation == 90 || rotation == 270) {
                int temp = width;
                width = height;
                height = temp;
            }

            aiSize[0] = width;
            aiSize[1] = height;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try { retriever.release(); } catch (Exception e) { e.printStackTrace(); }
        }
        return aiSize;
    }

    /**
     * 使用MediaStore获取本地视频时长（单位秒）
     * @param videoId 本地视频Id
     * @return second
     */
    public static long getVideoDurationFromMediaStore(String videoId) {
        // Looks up the row by its MediaStore _ID and truncates the stored milliseconds to whole
        // seconds, so 90,500 ms gives 90. No matching row, a null cursor or any exception gives 0.
        Cursor cursor = null;
        long duration = 0;
        try {
            String[] columns = {
                    MediaStore.Video.VideoColumns._ID,
                    MediaStore.Video.VideoColumns.DURATION
            };
            String selection = MediaStore.Video.VideoColumns._ID + "=?";
            String[] selectionArgs = new String[] { videoId };
            ContentResolver contentResolver = ComicApplication.getInstance().getContentResolver();
            cursor = contentResolver.query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, selection, selectionArgs, null
            );
            if (cursor != null && cursor.moveToFirst()) {
                duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
            }
        } catch (Exception e) {
            e.printStackTrace();
            duration = 0;
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return duration / 1000;
    }


    /**
     * With no time given, the retriever picks a representative frame. The result is null if the
     * source can't be opened or no frame is produced.
     */
    public static Bitmap getVideoFrame(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            retriever.setDataSource(videoPath);
            bitmap = retriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try { retriever.release(); } catch (Exception e) { e.printStackTrace(); }
        }
        return bitmap;
    }

    /**
     * A file qualifies only if it exists, is a regular file, has at least one byte and can be
     * read; directories and empty files are rejected.
     */
    public static boolean isReadableFile(File file) {
        return file != null && file.exists() && file.isFile() && file.length() > 0 && file.canRead();
    }

    /**
     * Applies every isReadableFile condition, not just existence. Paths that
     * StringUtil.isEmptyOrNullString flags return false before any File is created.
     */
    public static boolean isExistingFile(String filePath) {
        if (StringUtil.isEmptyOrNullString(filePath)) {
            return false;
        }
        File file = new File(filePath);
        return isReadableFile(file);
    }

    public static void fillVideoInfo(Topic.VideoInfo vi) {
        // Only fills the fields when the local file exists. vid is used for the lookup before it
        // is overwritten with the local path, so that assignment must stay last.
        String videoPath = TopicBoxFacade.getLocalVideoPath(vi.vid);
        if (isExistingFile(videoPath)) {
            // getVideoDuration returns milliseconds, so integer division stores whole seconds.
            // Width and height become 0 if the metadata can't be read, even though the file
            // exists.
            vi.duration = getVideoDuration(videoPath) / 1000;
            int[] size = getVideoSize(videoPath);
            vi.width = size[0];
            vi.height = size[1];
            vi.vid = videoPath;
        }
    }

    /**
     * Starts at quality 100 and lowers it by 10 after each pass, rewriting the whole file each
     * time, until the file is no larger than the limit. With a 2 MB limit, a 3 MB result at
     * quality 100 leads to a pass at 90; if that gives 1.8 MB, the loop stops and the method
     * returns true.
     */
    public static boolean compressBitmapToLimit(Bitmap image, String outPutFilePath) {
        boolean isSaveSuccess = false;
        FileOutputStream out = null;
        try {
            File outFile = new File(outPutFilePath);
            int quality = 100;
            do {
                out = new FileOutputStream(outFile);
                image.compress(Bitmap.CompressFormat.JPEG, quality, out);
                out.flush();
                out.close();
                // If the file is still too large after quality 0, the next pass asks for -10,
                // which Bitmap.compress rejects. The catch then returns false, and the last
                // oversized file stays on disk.
                quality -= 10;
            } while (FileUtil.getFileSize(outFile) > PublishPermissionManager.instance.getMaxFileSize());

            isSaveSuccess = true;
        } catch (Exception e) {
            isSaveSuccess = false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return isSaveSuccess;
    }

    /**
     *
     * @param bitmap 可以为空，为空则通过BitmapUtil.decodeBitmap获取
     * @param needCompressFlag true强制压缩
     */
    public static String compressImageIfOversized(Bitmap bitmap, String filePath, boolean needCompressFlag) {
        // Returns the original filePath when the file is under the limit and compression isn't
        // forced, or when anything fails. Otherwise it returns a recompressed copy in the comics
        // directory, named after the input without its extension.
        File inputFile = new File(filePath);

        Bitmap image = bitmap;

        String resultPath = null;
        FileOutputStream out = null;
        try {
            // The input check uses >=, so a file exactly at the limit is recompressed, while the
            // loop below stops once the output is at or under the limit.
            if (needCompressFlag || FileUtil.getFileSize(inputFile) >= PublishPermissionManager.instance.getMaxFileSize()) {
                if (image == null) {
                    // If image is still null after this, image.compress throws
                    // NullPointerException, and the catch turns that into returning filePath.
                    image = BitmapUtil.decodeBitmap(filePath);
                }

                String outPutFileName = FileUtil.getFileNameWithoutExtension(inputFile);

                File outFile = new File(PathManager.getComicsDir() + File.separatorChar + outPutFileName);
                int quality = 100;
                do {
                    out = new FileOutputStream(outFile);
                    image.compress(Bitmap.CompressFormat.JPEG, quality, out);
                    out.flush();
                    out.close();
                    quality -= 10;
                } while (FileUtil.getFileSize(outFile) > PublishPermissionManager.instance.getMaxFileSize());

                resultPath = outFile.getPath();
            } else {
                resultPath = filePath;
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultPath = filePath;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return resultPath;
    }
}
