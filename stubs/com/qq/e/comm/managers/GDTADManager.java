// Stand-in for the ad SDK's manager: no ad plugin is loaded.
package com.qq.e.comm.managers;

import android.content.Context;

import com.qq.e.comm.managers.plugin.PM;

public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();
    public static GDTADManager getInstance() { return INSTANCE; }
    public boolean initWith(Context context, String appId) { return true; }
    public PM getPM() { return null; }
}
