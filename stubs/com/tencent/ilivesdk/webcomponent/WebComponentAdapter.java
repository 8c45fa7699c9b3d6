package com.tencent.ilivesdk.webcomponent;

import com.tencent.falco.base.libapi.floatwindow.FloatWindowConfigServiceInterface;
import com.tencent.falco.base.libapi.floatwindow.FloatWindowPermissionInterface;

// Stand-in for the live SDK's adapter of the web component: the float window settings and permission.
public interface WebComponentAdapter {
    FloatWindowConfigServiceInterface getFloatWindowConfig();
    FloatWindowPermissionInterface getFloatWindowPermission();
}
