// Stand-in for the downloader SDK's init parameters.
package com.tencent.halley;

import android.content.Context;

public class HalleyInitParam {
    public final Context context;
    public HalleyInitParam(Context context, int appId, String uuid, String channel) { this.context = context; }
}
