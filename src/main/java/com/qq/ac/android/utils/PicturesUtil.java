/*
 * Saves pictures to the public pictures directory and tells the user how it went. Requests start
 * at requestSaveImage or requestSaveBitmap. Each checks the storage-write permission, then either
 * saves at once or asks for the permission first and shows a permission dialog if it is refused.
 * Image urls are either downloaded or, when they carry inline base64 data, decoded and written on
 * a new thread, with the result handed back on the main thread. Every save path ends in
 * showSaveResult: on success it broadcasts the file to the media scanner and shows a toast, and on
 * failure it shows a failure toast.
 */
package com.qq.ac.android.utils;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.qq.ac.android.R;
import com.qq.ac.android.common.DownloadFile;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.DialogHelper;
import com.qq.ac.android.library.manager.ActivitiesManager;
import com.qq.ac.android.library.manager.PathManager;
import com.utils.CrashReportUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PicturesUtil {
    /**
     * Runs saveBitmapToFile on the caller's thread, so the JPEG encoding and the file write happen
     * there.
     */
    public static void saveBitmapAfterPermission(Bitmap bitmap, Activity activity) {
        saveBitmapToFile(bitmap, activity);
    }

    public static void showStoragePermissionTip(final Context context) {
        showStoragePermissionDialog(context);
    }

    /**
     * Starts the asynchronous url save and returns before the file is written.
     */
    public static void saveImageAfterPermission(String url, Activity activity) {
        saveImageFromUrl(url, activity);
    }

    public static void notifySaveResult(Activity activity, String savePath, boolean result) {
        showSaveResult(activity, savePath, result);
    }

    /**
     * 根据文件后缀名,生成图片的存储路径
     * @param ext 文件后缀
     */
    public static String generateSavePath(String ext) {
        // Names the file after the current millisecond time, appended directly to the directory
        // string: with ext ".png" and time 123456789 the name ends in "123456789.png". When the
        // directory can't be created, a failure toast is shown and the prefix becomes empty, so
        // the result is a bare file name with no directory. Two saves in the same millisecond get
        // the same name.
        String path = PathManager.getPublicPicturesDir();
        if (!FileUtil.makeDirs(path)) {
            ToastHelper.showCurrentAlertRes(R.string.pic_save_failed);
            path = "";
        }
        return path + System.currentTimeMillis() + ext;
    }

    /**
     * Expects a data url of the form header,payload, such as "data:image/png;base64,AAAA". The
     * part before the first comma gives the format and the part after it is decoded from base64.
     * It returns (true, path) after writing, (false, path) when writing throws, and (false, "")
     * when the format is refused. Input without a comma, or without ";" in the header, throws
     * instead of returning; saveImageFromUrl's error handler turns that into a failure toast.
     */
    public static Pair<Boolean, String> saveBase64Image(String url) {
        String[] data = url.split(",");

        byte[] imgData = Base64.decode(data[1], Base64.DEFAULT);
        //从数据头中取图片格式作为文件后缀
        String ext = data[0];
        // Takes the text between "image/" and the first ";", so a header of
        // "data:image/jpeg;base64" gives "jpeg".
        String fileSuffix = ext.substring(ext.lastIndexOf("image/") + 6, ext.indexOf(";"));
        // A suffix holding a slash, a backslash or the platform separator is refused, so the
        // generated name stays a single file inside the target directory.
        if (fileSuffix.indexOf('/') >= 0 || fileSuffix.indexOf('\\') >= 0
                || fileSuffix.indexOf(File.separatorChar) >= 0) {
            return new Pair<>(false, "");
        }
        String savePath = generateSavePath("." + fileSuffix);
        File file = new File(savePath);
        FileOutputStream out = null;
        try {
            // Missing parent directories and an empty file are created before the stream opens; an
            // existing file is truncated by FileOutputStream and overwritten.
            if (!file.exists()) {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
            }
            out = new FileOutputStream(file);
            out.write(imgData);
            out.flush();
        } catch (Exception e) {
            return new Pair<>(false, savePath);
        } finally {
            // The stream is closed whether or not the write succeeded. A close failure is only
            // printed and doesn't change the result already chosen.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return new Pair<>(true, savePath);
    }

    /**
     * Encodes the bitmap as JPEG at quality 100 in memory and hands the bytes to
     * FileUtil.saveImage under a millisecond-time name. A non-empty returned path counts as
     * success. Everything runs on the calling thread.
     */
    public static void saveBitmapToFile(Bitmap bitmap, Activity activity) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        String successPath  = PathManager.getPublicPicturesDir();
        String path = FileUtil.saveImage(outputStream.toByteArray(), successPath, System.currentTimeMillis() + "");
        try {
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        showSaveResult(activity, path, !TextUtils.isEmpty(path));
    }

    /**
     * Branches on Utils.isNotBase64Image. Normal urls are downloaded to a path chosen up front by
     * generateSavePath, with a suffix from Utils.getImageSuffix; inline images go through
     * saveBase64Image. Both run on a new thread and report on the main thread, because
     * showSaveResult shows toasts.
     */
    public static void saveImageFromUrl(String url, final Activity activity) {
        if(Utils.isNotBase64Image(url)){
            final String savePath = generateSavePath(Utils.getImageSuffix(url));
            // The download's boolean result is reported with the path chosen before the download
            // began. An exception in this chain is only printed, and no toast is shown.
            Observable.<Boolean>create(subscriber -> subscriber.onNext(DownloadFile.downloadFile(url, savePath)))
                    .subscribeOn(rx.schedulers.Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean result) {
                    notifySaveResult(activity, savePath, result);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
        }else{
        	// Here the path comes back together with the result, because saveBase64Image picks the
        	// suffix from the data header.
        	Observable.<Pair<Boolean, String>>create(subscriber -> subscriber.onNext(saveBase64Image(url)))
                    .subscribeOn(rx.schedulers.Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Pair<Boolean, String>>() {
                @Override
                public void call(Pair<Boolean, String> result) {
                    notifySaveResult(activity, result.second, result.first);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                    notifySaveResult(activity, "", false);
                }
            });
        } 
    }

    /**
     * A null bitmap is ignored. If storage-write permission is already held, the bitmap is saved
     * at once. Otherwise the permission is requested, and the save runs only if the granted list
     * contains it; any other outcome shows the permission dialog.
     */
    public static void requestSaveBitmap(final Activity activity, final Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        if (PermissionHelper.checkPermission(activity, WRITE_EXTERNAL_STORAGE)) {
            PicturesUtil.saveBitmapToFile(bitmap, activity);
        } else {
            PermissionHelper permissionHelper = new PermissionHelper(activity);
            permissionHelper.requestPermissions(new PermissionHelper.PermissionListener() {
                @Override
                public void onPermissionsDenied(List<String> deniedPermissions) {
                    showStoragePermissionTip(activity);
                }

                @Override
                public void onPermissionsGranted(List<String> grantedPermissions) {
                    if (grantedPermissions.contains(WRITE_EXTERNAL_STORAGE)) {
                        PicturesUtil.saveBitmapAfterPermission(bitmap, activity);
                    } else {
                        showStoragePermissionTip(activity);
                    }
                }
            }, WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * A context that isn't an Activity can't host the dialog, so the top activity from
     * ActivitiesManager is used instead; the message text still comes from the given context.
     */
    public static void showStoragePermissionDialog(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            DialogHelper.showPermissionRequestDialog(activity, context.getString(R.string.permission_storage));
        } else {
            DialogHelper.showPermissionRequestDialog(ActivitiesManager.getTopActivity(), context.getString(R.string.permission_storage));
        }
    }

    /**
     * Same flow as requestSaveBitmap, but for a url; a null or empty url is ignored.
     */
    public static void requestSaveImage(final String url, final Activity activity) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (PermissionHelper.checkPermission(activity, WRITE_EXTERNAL_STORAGE)) {
            PicturesUtil.saveImageFromUrl(url, activity);
        } else {
            PermissionHelper permissionHelper = new PermissionHelper(activity);
            permissionHelper.requestPermissions(new PermissionHelper.PermissionListener() {
                @Override
                public void onPermissionsDenied(List<String> deniedPermissions) {
                    showStoragePermissionTip(activity);
                }

                @Override
                public void onPermissionsGranted(List<String> grantedPermissions) {
                    if (grantedPermissions.contains(WRITE_EXTERNAL_STORAGE)) {
                        PicturesUtil.saveImageAfterPermission(url, activity);
                    } else {
                        showStoragePermissionTip(activity);
                    }
                }
            }, WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE with a file uri so the media scanner indexes the
     * saved picture; a path that doesn't exist sends nothing. OutOfMemoryError is caught
     * separately because it is an Error, not an Exception.
     */
    public static void scanMediaFile(Context context, String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            // The error itself is reported.
            CrashReportUtils.reportException(e, "OutOfMemoryError");
            LogUtil.error(e.getMessage());
        }
    }

    /**
     * On success the scan is requested before the toast. On failure savePath is unused, so callers
     * may pass "".
     */
    public static void showSaveResult(Activity activity, String savePath, boolean result) {
        if (result) {
            PicturesUtil.scanMediaFile(activity, savePath);
            ToastHelper.showAlertToast(activity, activity.getString(R.string.pic_save_success_info));
        } else {
            ToastHelper.showAlertRes(activity, R.string.pic_save_failed);
        }
    }
}
