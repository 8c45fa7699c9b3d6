// Stand-in for the push SDK's settings: kept in memory; the badge number goes nowhere.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    private static int badgeNum;

    /**
     * These setters ignore their arguments in this stub, while the push SDK stores each setting.
     */
    public static void enableDebug(Context context, boolean enable) { }
    public static void enableOtherPush(Context context, boolean enable) { }
    public static void enablePullUpOtherApp(Context context, boolean enable) { }
    public static void enableOppoNotification(Context context, boolean enable) { }
    public static void setMiPushAppId(Context context, String v) { }
    public static void setMiPushAppKey(Context context, String v) { }
    public static void setMzPushAppId(Context context, String v) { }
    public static void setMzPushAppKey(Context context, String v) { }
    public static void setOppoPushAppId(Context context, String v) { }
    public static void setOppoPushAppKey(Context context, String v) { }
    public static void setBadgeNum(Context context, int num) { badgeNum = num; }
    public static void resetBadgeNum(Context context) { badgeNum = 0; }
}
