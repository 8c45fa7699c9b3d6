/*
 * Downloads an app update APK in the background and then either offers it through an update dialog
 * or opens the system installer. onStartCommand reads the version, URL, expected size, MD5 and
 * silent flag from the intent, checks free storage, and in non-silent mode posts a progress
 * notification with id 18. It then starts DownLoadTask, which reuses an already valid APK or makes
 * up to three download attempts, resuming from a temp file with an HTTP Range header. The outer
 * fields (downloading, apkSize, apkMd5, silentDownload and the notification objects) are written
 * by onStartCommand and read by the task, whose onPostExecute clears downloading and stops the
 * service.
 */
package com.qq.ac.android.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.R;
import com.qq.ac.android.library.manager.PathManager;
import com.qq.ac.android.library.manager.VersionUpdateManager;
import com.qq.ac.android.library.manager.memory.CrashReportManager;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.Md5Utils;
import com.qq.ac.android.utils.NotificationUtil;
import com.qq.ac.android.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressWarnings("deprecation")
public class NewVersionDownLoadService extends Service {

    /**
     * 表示当前正在下载中
     */
    public volatile boolean downloading;
    /**
     * These three stay null in silent mode or when notification setup throws, so every later
     * notification update checks them first.
     */
    public NotificationManager notificationManager;
    public Notification notification;
    public RemoteViews remoteViews;
    /**
     * Zero or negative means the size is unknown, which turns off progress reporting and the
     * completeness check in downloadApk.
     */
    public long apkSize;
    /**
     * Used both to validate the finished APK and inside the temp file name, so partial data is
     * only resumed for the same expected build.
     */
    public String apkMd5;
    public boolean silentDownload = false;

    @Override
    public IBinder onBind(Intent intent) {
        // The service cannot be bound and works only through start intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || intent.getExtras() == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // This runs before the extras are read, so a start request arriving during a download is
        // dropped and cannot overwrite apkSize, apkMd5 or silentDownload under the running task.
        if (downloading) {
            return super.onStartCommand(intent, flags, startId);
        }
        String sVersion = intent.getExtras().getString("STR_MSG_NEW_VERSION");
        String sDownLoadUrl = intent.getExtras().getString("STR_MSG_NEW_VERSION_URL");
        // The size arrives as an int extra and is widened to long; a missing extra gives 0,
        // meaning unknown size.
        apkSize = (long) intent.getExtras().getInt("STR_MSG_APK_SIZE");
        apkMd5 = intent.getExtras().getString("STR_MSG_APK_MD5");
        silentDownload = intent.getExtras().getBoolean("STR_MSG_APK_DOWNLOAD_SILENT");
        if (sVersion == null || sDownLoadUrl == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // The free space reported by getAvailableSize must exceed 10240 after a successful
        // refresh, or no task is started.
        boolean isSDCardReady = PathManager.updateAvailableSize();
        if (isSDCardReady && PathManager.getAvailableSize() > 10240) {
            if (!silentDownload) {
                try {
                    // 创建并显示通知
                    notificationManager = (NotificationManager)
                            getSystemService(Context.NOTIFICATION_SERVICE);
                    // From Android O a notification must belong to a channel, so one is created
                    // before posting.
                    if (Build.VERSION.SDK_INT
                            >= Build.VERSION_CODES.O) {
                        NotificationUtil.createDefaultChannel(notificationManager);
                    }

                    RemoteViews rv = new RemoteViews(getApplication().getPackageName(),
                            R.layout.notification_download);
                    // The bar uses a 0 to 100 scale, matching the percentages published by
                    // downloadApk.
                    rv.setProgressBar(R.id.notification_progressbar, 100, 0, false);
                    rv.setTextViewText(R.id.notification_content, "0%");
                    remoteViews = rv;

                    NotificationCompat.Builder mBuilder = NotificationUtil.createNotificationBuilder(this);
                    Intent cancelIntent = new Intent("DOWNLOADING_CLICKED");
                    // FLAG_IMMUTABLE is required for PendingIntents on recent Android versions,
                    // and FLAG_UPDATE_CURRENT reuses any existing broadcast intent for this
                    // request code.
                    PendingIntent pi = PendingIntent.getBroadcast(this, 0, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    mBuilder.setTicker(getString(R.string.notification_update_title)).setSmallIcon(R.drawable.comic_logo)
                            .setWhen(System.currentTimeMillis()).setContent(remoteViews).setContentIntent(pi);
                    notification = mBuilder.build();
                    // The same id 18 is reused for the progress, failure and finish updates, so
                    // each call replaces this notification rather than adding another.
                    notificationManager.notify(18, notification);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // AsyncTask runs doInBackground off the main thread and delivers onProgressUpdate and
            // onPostExecute back on it.
            DownLoadTask downLoadTask = new DownLoadTask();
            downLoadTask.execute(sVersion, sDownLoadUrl);
            // onStartCommand and onPostExecute both run on the main thread, so the task cannot
            // clear this flag before it is set here.
            downloading = true;
        } else {
            LogUtil.debugWithTag("VersionUpdateManager", "onStartCommand isSDCardReady failed");
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Takes the version and URL as parameters, publishes integer percentages, and yields the APK
     * file, or null on failure.
     */
    public class DownLoadTask extends AsyncTask<String, Integer, File> {

        private DownLoadTask() {
        }

        @Override
        public File doInBackground(String... params) {
            if (params == null || params.length < 2) {
                return null;
            }
            String sVersion = params[0];
            String sDownLoadUrl = params[1];
            // The folder is concatenated directly with file names, so it is expected to end with a
            // path separator.
            String folder = VersionUpdateManager.getInstance().getDownloadFolder();
            if (!TextUtils.isEmpty(folder)) {
                File file = new File(folder);
                file.mkdirs();
            }

            File apkFile = new File(folder + sVersion + ".apk");
            // If VersionUpdateManager accepts an existing APK for apkMd5, it is returned without
            // any network access.
            if (VersionUpdateManager.getInstance()
                    .isApkValid(folder + sVersion + ".apk", apkMd5)) {
                LogUtil.debugWithTag("VersionUpdateManager", "DownLoadTask doInBackground checkApk true mApkMd5 = " + apkMd5);
                return apkFile;
            }
            // The rejected APK is removed so that this name only ever holds a validated or freshly
            // renamed download.
            if (apkFile.exists()) {
                apkFile.delete();
            }

            // The update is reported once per task, before the first attempt, not once per retry.
            VersionUpdateManager.getInstance().reportVersionUpdate();
            File resultFile;
            int downloadCount = 0;
            // There are at most three attempts. After failures 1, 2 and 3 the sleep is 2000 * n *
            // n ms, that is 2000, 8000 and 18000 ms, and the task returns null after the third
            // sleep.
            while (downloadCount < 3) {
                LogUtil.debugWithTag("VersionUpdateManager", "doInBackground downloadCount = " + downloadCount);
                resultFile = downloadApk(sVersion, sDownLoadUrl);
                // A download that completes but fails validation counts as a failure. Its temp
                // file has already been renamed, so the next attempt starts again from byte zero.
                if (resultFile != null && VersionUpdateManager.getInstance().isApkValid(resultFile.getAbsolutePath(), apkMd5)) {
                    return resultFile;
                }
                downloadCount++;
                try {
                    LogUtil.debugWithTag("VersionUpdateManager", "doInBackground download fail downloadCount = " + downloadCount + " sleep = " + downloadCount * 2000);
                    // An interrupted sleep is caught and the loop simply carries on to the next
                    // attempt.
                    Thread.sleep(2000 * downloadCount * downloadCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(File file) {
            LogUtil.debugWithTag("VersionUpdateManager", "onPostExecute mSilentDownload = " + silentDownload);
            try {
                // Silent mode posted no notification, so the result path goes straight to
                // VersionUpdateManager's dialog.
                if (silentDownload) {
                    VersionUpdateManager.getInstance().showUpdateDialog(file.getAbsolutePath());
                } else if (file == null) {
                    if (notificationManager != null
                            && remoteViews != null
                            && notification != null) {
                        // On failure the notification shows the failure text, and a tap now
                        // broadcasts DOWNLOAD_FAILED instead of DOWNLOADING_CLICKED.
                        remoteViews.setTextViewText(R.id.notification_content, getString(R.string.download_fail));
                        Intent pendingIntent = new Intent("DOWNLOAD_FAILED");
                        PendingIntent pi = PendingIntent.getBroadcast(NewVersionDownLoadService.this, 0, pendingIntent, PendingIntent.FLAG_IMMUTABLE);
                        notification.contentIntent = pi;
                        notificationManager.notify(18, notification);
                    }
                } else {
                    // 显示安装界面
                    Intent intent;

                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Before Android N a file URI is used. From N on, file URIs cannot be shared
                    // with other apps, so a FileProvider content URI with a read grant is used
                    // instead, and its authority must match the app's declared provider.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        intent.setDataAndType(Uri.fromFile(file),
                                "application/vnd.android.package-archive");
                    } else {
                        try {
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Uri apkUri =
                                    FileProvider.getUriForFile(ComicApplication.getInstance(), "com.qq.ac.android.fileprovider", file);
                            intent.setDataAndType(apkUri,
                                    "application/vnd.android.package-archive");
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Failures from getUriForFile are both logged and sent to
                            // CrashReportManager.
                            CrashReportManager.INSTANCE.reportException(e, "NewVersionDownLoadService");
                        }
                    }
                    startActivity(intent);

                    if (notificationManager != null
                            && remoteViews != null
                            && notification != null) {
                        // The notification is marked complete and set to reopen the installer,
                        // then posted and cancelled at once, so it disappears after the installer
                        // is launched.
                        notification.flags |= Notification.FLAG_AUTO_CANCEL;
                        remoteViews.setProgressBar(R.id.notification_progressbar, 100, 100, false);
                        remoteViews.setTextViewText(R.id.notification_content, getString(R.string.download_finish));
                        notification.contentIntent = PendingIntent.getActivity(NewVersionDownLoadService.this,
                                0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        notificationManager.notify(18, notification);
                        notificationManager.cancel(18);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Every exception above is caught, so this is always reached, which lets a later start
            // command begin a new download after this service stops.
            downloading = false;
            stopSelf();
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            if (progress == null || progress.length == 0) {
                return;
            }
            int iProgress = progress[0];
            LogUtil.debugWithTag("VersionUpdateManager", "onProgressUpdate progress = " + iProgress);
            // Zero is skipped, since the bar already shows 0%, and values above 100 are ignored.
            // Those can occur when the body is larger than apkSize.
            if (iProgress > 0 && iProgress <= 100) {
                // In silent mode, or when notification setup failed, progress is only logged.
                if (!silentDownload && remoteViews != null && notificationManager != null) {
                    remoteViews.setProgressBar(R.id.notification_progressbar, 100, iProgress, false);
                    remoteViews.setTextViewText(R.id.notification_content, iProgress + "%");
                    notificationManager.notify(18, notification);
                }
            }
        }

        public final File downloadApk(String sVersion, String sDownLoadUrl) {
            File file;
            HttpResponse response;
            int responseCode = 0;
            FileOutputStream fos = null;
            InputStream is = null;
            File tmpFile;

            // Each attempt gets its own client, which is shut down in finally.
            HttpClient client = new DefaultHttpClient();
            String folder = VersionUpdateManager.getInstance().getDownloadFolder();
            try {
                file = new File(folder + sVersion
                        + ".apk");
                // Including apkMd5 in the temp name stops a partial file from another build being
                // resumed.
                tmpFile = new File(folder + sVersion + "_"
                        + apkMd5 + "_temp.dl");

                long downloadLength = 0, totalLength;
                long lastPercent = 0;
                if (tmpFile.exists()) {
                    downloadLength = (int) tmpFile.length();
                }

                HttpGet httpGet = new HttpGet(sDownLoadUrl); // 得到请求连接
                // With a downloadLength of 0 this becomes "bytes=0-", which asks for the whole
                // file.
                httpGet.addHeader("Range", "bytes=" + downloadLength + "-");
                response = client.execute(httpGet); // 执行请求
                if (response != null && response.getStatusLine() != null) {
                    responseCode = response.getStatusLine().getStatusCode();

                    LogUtil.info("responseCode=" + responseCode);
                }

                if (response != null && response.getEntity() != null) {
                    is = response.getEntity().getContent(); // 拿到服务器返回的响应体
                } else {
                    is = null;
                }
                totalLength = downloadLength;
                LogUtil.debugWithTag("VersionUpdateManager", "server size=" + apkSize);
                LogUtil.debugWithTag("VersionUpdateManager", "downloadLength=" + downloadLength);
                // The body is skipped when the temp file already reaches apkSize. For example,
                // with apkSize 5000 and a 5000-byte temp file, the code goes straight to the
                // rename.
                if (apkSize <= 0 || totalLength < apkSize) {
                    // A partial file exists but the server did not return 206. A 200 means the
                    // full body was sent, so counting restarts at zero. Any other code aborts and
                    // keeps the temp file for the next attempt.
                    if (downloadLength > 0 && responseCode != 206) {
                        if (responseCode != 200) {
                            return null;
                        }
                        downloadLength = 0;
                        totalLength = 0;
                    }
                    // A resumed download appends to the temp file, while a fresh one truncates it.
                    if (downloadLength > 0) {
                        fos = new FileOutputStream(tmpFile, true);
                    } else {
                        fos = new FileOutputStream(tmpFile);
                    }

                    byte[] buf = new byte[2048];
                    int ch = -1;
                    if (is != null) {
                        ch = is.read(buf);
                    }
                    while (ch != -1) {
                        fos.write(buf, 0, ch);
                        totalLength += ch;
                        if (apkSize > 0) {
                            // For example, with apkSize 200000 and 50000 bytes written, this gives
                            // 25. A value is only published when the whole percentage changes,
                            // which limits the notification updates.
                            long tempPercent = (totalLength * 100) / apkSize;
                            if (tempPercent != lastPercent) {
                                publishProgress((int) tempPercent);
                                lastPercent = tempPercent;
                            }
                        }
                        ch = is.read(buf);
                    }
                    fos.flush();
                    fos.close();
                }

                // A short download, such as 4800 of 5000 bytes, returns null and keeps the temp
                // file so the next attempt can resume it. A complete download, or one of unknown
                // size, is renamed to the final APK name.
                if (apkSize <= 0 || totalLength >= apkSize) {
                    tmpFile.renameTo(file);
                } else {
                    return null;
                }
            } catch (Exception e) {
                LogUtil.errorWithTagAndThrowable("VersionUpdateManager", "download error", e);
                return null;
            } finally {
                if (null != fos) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (null != is) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    client.getConnectionManager().shutdown();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs after every attempt, including after a successful rename, when the
                // temp path may no longer exist.
                saveTempFileMd5(folder + sVersion + "_" + apkMd5 + "_temp.dl");
            }
            // The returned file has not been validated against apkMd5 here; doInBackground does
            // that check.
            return file;
        }

        public final void saveTempFileMd5(String filePath) {
            try {
                // The previous value under DOWNLOAD_TEMP_FILE_MD5 is overwritten only when
                // Md5Utils returns a non-empty checksum.
                String tempFileMd5 = Md5Utils.getFileMd5Upper(filePath);
                if (!TextUtils.isEmpty(tempFileMd5)) {
                    SharedPreferencesUtil.putString("DOWNLOAD_TEMP_FILE_MD5", tempFileMd5);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
