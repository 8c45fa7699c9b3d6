package com.tencent.falco.utils;

import android.content.Context;

import java.io.File;

// Stand-in for the live SDK's developer options: marker files in the app's files folder and the target test
// environment kept in preferences.
public class DevOptUtil {
    private static final String SP_NAME = "dev_option";
    private static final String KEY_TARGET_TEST_ENV = "target_test_env";

    private static String marker(Context context, String name) {
        return new File(context.getFilesDir(), name).getAbsolutePath();
    }

    public static String getLiteSdkFilePath(Context context) { return marker(context, "live_lite_sdk"); }
    public static String getPlayerFilePath(Context context) { return marker(context, "live_opensdk_player"); }
    public static String getTestEnvFilePath(Context context) { return marker(context, "live_test_env"); }

    public static boolean isLiteSDK(Context context) {
        return FileUtil.exists(getLiteSdkFilePath(context));
    }

    public static void setTargetTestEnv(Context context, String env) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(KEY_TARGET_TEST_ENV, env).apply();
    }

    public static String getTargetTestEnvStr(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_TARGET_TEST_ENV, "");
    }
}
