// Stand-in for the push SDK: there is no push server here, so registering and binding fail; unbinding has nothing to undo.
package com.tencent.android.tpush;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class XGPushManager {
    private static void unavailable(XGIOperateCallback cb) { if (cb != null) cb.onFail(null, -1, "push service is not available"); }

    public static void registerPush(Context context, XGIOperateCallback cb) { unavailable(cb); }
    public static void unregisterPush(Context context, XGIOperateCallback cb) { if (cb != null) cb.onSuccess(null, 0); }
    public static void bindAccount(Context context, String account, XGIOperateCallback cb) { unavailable(cb); }
    public static void delAccount(Context context, String account, XGIOperateCallback cb) { if (cb != null) cb.onSuccess(null, 0); }
    public static boolean isNotificationOpened(Context context) { return NotificationManagerCompat.from(context).areNotificationsEnabled(); }
}
