// Stand-in for the video player SDK's setup: keeps what it is given.
package com.tencent.superplayer.api;

import android.content.Context;

public class SuperPlayerSDKMgr {
    public interface ILogListener {
        int d(String tag, String msg);
        int i(String tag, String msg);
        int w(String tag, String msg);
        int e(String tag, String msg);
        int v(String tag, String msg);
    }

    private static ILogListener logListener;
    private static TVideoPlatformInfo platformInfo;

    public static void initSDK(Context context, int platform, String dataDir, Object extra) { }
    public static void registerTVideoPlatformInfo(TVideoPlatformInfo info) { platformInfo = info; }
    public static void setOnLogListener(ILogListener l) { logListener = l; }
    static ILogListener getLogListener() { return logListener; }
}
