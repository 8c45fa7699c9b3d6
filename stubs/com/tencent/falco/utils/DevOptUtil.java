package com.tencent.falco.utils;

// Stand-in for the live SDK's class DevOptUtil (not in the first commit).
public class DevOptUtil {
    public static void setTargetTestEnv(Object devOptionActivity, String s) {}
    public static Object getTargetTestEnvStr(Object devOptionActivity) { return null; }
    public static String getLiteSdkFilePath(Object devOptionActivity) { return null; }
    public static boolean isLiteSDK(Object devOptionActivity) { return false; }
    public static String getPlayerFilePath(Object devOptionActivity) { return null; }
    public static String getTestEnvFilePath(Object devOptionActivity) { return null; }
}
