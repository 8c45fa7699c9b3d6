/*
 * Keeps process-wide static settings: a debug flag, on by default, and one log listener slot; each
 * setter replaces the old value.
 */
package com.tencent.qqlive.uploadsdk.output;

public class TVLiveUploadSdk_Manager
{
    private static boolean DEBUG = true;
    private static TVLiveUploadSdk_LogListener gLogListener = null;

    public static void enableDebug(boolean isDebug){
        DEBUG = isDebug;
    }

    public static TVLiveUploadSdk_LogListener getLogListener()
    {
        return gLogListener;
    }


    public static boolean isDebug()
    {
        return DEBUG;
    }


    public static void setLogListener(TVLiveUploadSdk_LogListener listener)
    {
        gLogListener = listener;
    }
}
