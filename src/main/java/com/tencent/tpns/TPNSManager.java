/*
 * Static helpers around the push SDK. registerPush configures the SDK and registers the device.
 * The account and unregister methods pass straight to XGPushManager. setPushConfig stores an
 * activity name in the shared TPNSConstants.START_PUSH_ACTIVITY field. Results of registration and
 * binding reach the caller through its callback, while delAccount only logs its outcome.
 */
package com.tencent.tpns;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.tpns.utils.TPNSConstants;
import com.tencent.tpns.utils.TPNSLog;

public class TPNSManager {

    public static void bindAccount(Context context, String account, final XGIOperateCallback callback) {
        // A null context or empty account returns without calling the SDK, so in that case the
        // callback is never invoked.
        if (context == null || TextUtils.isEmpty(account)) {
            return;
        }
        XGPushManager.bindAccount(context, account, callback);
    }

    public static void delAccount(Context context, String account) {

        // The outcome is only logged; the caller gets no result from this method.
        XGPushManager.delAccount(context, account, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object o, int i) {
                TPNSLog.d("TPush", "delAccount Success，token：" + o);
            }

            @Override
            public void onFail(Object o, int i, String s) {
                TPNSLog.d("TPush", "delAccount onFail ：" + i + ", msg：" + s);
            }
        });
    }

    private static void enableOtherPush(Context context) {
        // Vendor settings go on the application context. A null context throws here, and when this
        // is reached from registerPush that exception is caught there.
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            TPNSLog.e("TPush", "enableOtherPush appContext is null");
            return;
        }

        //小米
        XGPushConfig.setMiPushAppId(appContext, "YOUR_MIPUSH_APP_ID");
        XGPushConfig.setMiPushAppKey(appContext, "YOUR_MIPUSH_APP_KEY");
        //魅族
        XGPushConfig.setMzPushAppId(appContext, "YOUR_MZPUSH_APP_ID");
        XGPushConfig.setMzPushAppKey(appContext, "YOUR_MZPUSH_APP_KEY");

        XGPushConfig.enableOppoNotification(appContext, true);
        XGPushConfig.setOppoPushAppId(appContext, "YOUR_OPPO_PUSH_APP_ID");
        XGPushConfig.setOppoPushAppKey(appContext, "YOUR_OPPO_PUSH_APP_KEY");

        // Turns on routing through the vendor channels configured above.
        XGPushConfig.enableOtherPush(appContext, true);
    }


    public static boolean isNotificationOpened(Context context) {
        return XGPushManager.isNotificationOpened(context);
    }

    public static void registerPush(final Context context, final XGIOperateCallback callback) {
        // Any exception from configuration or registration is printed and swallowed; if it is
        // thrown before tpnsRegisterPush runs, the callback is never called.
        try {
            XGPushConfig.enableDebug(context, false);
            //启用第三方推送
            enableOtherPush(context);
            //注册信鸽推送
            tpnsRegisterPush(context, callback);
            //其他配置
            XGPushConfig.enableOtherPush(context, true);
            XGPushConfig.enablePullUpOtherApp(context, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void setPushConfig(String activityName) {
        // A null or empty name leaves the previous value unchanged.
        if (!TextUtils.isEmpty(activityName)) {
            TPNSConstants.START_PUSH_ACTIVITY = activityName;
        }
    }

    private static void tpnsRegisterPush(Context context, final XGIOperateCallback callback) {
        XGPushManager.registerPush(context, callback);

    }

    public static void unregisterPush(Context context, XGIOperateCallback callback) {
        XGPushManager.unregisterPush(context, callback);
    }


}
