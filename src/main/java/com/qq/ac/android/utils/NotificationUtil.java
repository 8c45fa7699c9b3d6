/*
 * Builds and posts notifications through one shared static NotificationManager, and opens the
 * system notification settings. On Android O and later every builder uses the channel id default,
 * which initNotificationManager creates. showNotification calls initNotificationManager first, so
 * the channel exists before anything is posted. Download notifications always use id 0, so each
 * one replaces the previous one.
 */
package com.qq.ac.android.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.qq.ac.android.library.db.facade.ComicFacade;
import com.qq.ac.android.view.activity.DownloadManagerActivity;
import com.tencent.tpns.TPNSManager;

public class NotificationUtil {
    /**
     * Stays null until initNotificationManager runs.
     */
    public static NotificationManager notificationManager;

    /**
     * The channel id must match the one that createDefaultChannel creates. Before O there are no
     * channels, so priority is set on the builder instead.
     */
    public static NotificationCompat.Builder createNotificationBuilder(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new NotificationCompat.Builder(context, "default");
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            return builder;
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static void createDefaultChannel(NotificationManager notificationManager) {
        NotificationChannel channel = new NotificationChannel("default", "Default Channel",
                NotificationManager.IMPORTANCE_LOW);
        channel.setSound(null, null);
        notificationManager.createNotificationChannel(channel);
    }

    public static void initNotificationManager(Context context) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // The channel step runs on every call, not only the first time the manager is fetched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createDefaultChannel(notificationManager);
        }
    }

    /**
     * 判断通知权限是否已经打开
     * @return true 已经打开 其他 未打开
     */
    public static boolean isNotificationEnabled(Context context) {
        return TPNSManager.isNotificationOpened(context);
    }

    /**
     * 跳转到通知权限设置界面
     * @param activity Activity对象
     */
    public static void openNotificationSettings(Activity activity) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", activity.getPackageName());
            intent.putExtra("app_uid", activity.getApplicationInfo().uid);
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static void showDownloadNotification(Context context, String strComicId) {
        Intent fail_intent = new Intent();
        fail_intent.setClass(context, DownloadManagerActivity.class);
        fail_intent.putExtra("STR_MSG_COMIC_ID", strComicId);
        String comicTitle = ComicFacade.getComicTitle(strComicId);
        // Both branches post the same notification; they differ only in whether the finish text
        // names the comic.
        if (!StringUtil.isEmptyOrNullString(comicTitle)) {
            showNotification(context, context.getString(com.qq.ac.android.R.string.notification_download_firstmsg), context.getString(com.qq.ac.android.R.string.notification_download_title),
                    context.getString(com.qq.ac.android.R.string.notification_download_finish, comicTitle), com.qq.ac.android.R.drawable.comic_logo, fail_intent, 0, Notification.FLAG_AUTO_CANCEL);
        } else {
            showNotification(context, context.getString(com.qq.ac.android.R.string.notification_download_firstmsg), context.getString(com.qq.ac.android.R.string.notification_download_title),
                    context.getString(com.qq.ac.android.R.string.notification_download_finish1), com.qq.ac.android.R.drawable.comic_logo, fail_intent, 0, Notification.FLAG_AUTO_CANCEL);
        }
    }

    public static void showNotification(Context context, String tickertext, String title, String content,
                                 int iconres, Intent targetintent, int numbyte, int notifyType) {
        initNotificationManager(context);
        // Request code 0 with FLAG_UPDATE_CURRENT means a later notification with a matching
        // intent reuses this PendingIntent, carrying the newest extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, targetintent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = createNotificationBuilder(context);
        builder.setTicker(tickertext).setContentTitle(title)
                .setContentText(content).setSmallIcon(iconres)
                .setWhen(System.currentTimeMillis()).setContentIntent(contentIntent);
        Notification nf = null;
        nf = builder.build();
        // Assigning notifyType replaces every flag the builder set; for download notifications
        // only FLAG_AUTO_CANCEL remains.
        nf.flags = notifyType;
        // Cancelling the id first removes any notification already shown under it before the new
        // one is posted.
        notificationManager.cancel(numbyte);
        notificationManager.notify(numbyte, nf);
    }
}
