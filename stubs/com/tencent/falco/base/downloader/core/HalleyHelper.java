package com.tencent.falco.base.downloader.core;

import android.content.Context;

import com.tencent.halley.HalleyInitParam;

// Stand-in for the live SDK's holder of the Halley downloader's init parameters: keeps the downloader's init parameters.
public class HalleyHelper {
    private static HalleyInitParam param;

    public static void init(Context context, int appId) {
        param = new HalleyInitParam(context, appId, "", "");
    }

    public static HalleyInitParam getParam() {
        return param;
    }
}
