package com.tencent.ilivesdk.opengl.render;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

// Stand-in for the live SDK's render helper: tells whether the device offers OpenGL ES 3.0.
public class AVCRenderHelper {
    public static boolean isApiSupportGLES30(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo ci = am == null ? null : am.getDeviceConfigurationInfo();
        return ci != null && ci.reqGlEsVersion >= 0x30000;
    }
}
