package com.tencent.falco.utils;

// Stand-in for the live SDK's class DevOptUtil (not in the first commit).
public class DevOptUtil {
    public static void setTargetTestEnv(java.lang.Object devOptionActivity, java.lang.String s) {}
    public static java.lang.Object/*?*/ getTargetTestEnvStr(java.lang.Object devOptionActivity) { return null; }
    public static String getLiteSdkFilePath(java.lang.Object devOptionActivity) { return null; }
    public static boolean isLiteSDK(java.lang.Object devOptionActivity) { return false; }
    public static String getPlayerFilePath(java.lang.Object devOptionActivity) { return null; }
    public static String getTestEnvFilePath(java.lang.Object devOptionActivity) { return null; }
}
