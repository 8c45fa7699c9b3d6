// Stand-in for the app-store downloader's context holder.
package com.tencent.tmassistantbase.util;

import android.content.Context;

public class GlobalUtil {
    private static final GlobalUtil INSTANCE = new GlobalUtil();
    private Context context;

    public static GlobalUtil getInstance() { return INSTANCE; }
    public void setContext(Context c) { if (c != null) context = c.getApplicationContext() != null ? c.getApplicationContext() : c; }
    public Context getContext() { return context; }
}
