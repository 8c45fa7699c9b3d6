package com.tencent.ilive.pendantcomponent_interface;

// Stand-in for the live SDK's interface PendantComponentAdapter (not in the first commit).
public interface PendantComponentAdapter {
    com.tencent.falco.base.libapi.floatwindow.FloatWindowConfigServiceInterface getFloatWindowConfig();
    com.tencent.falco.base.libapi.floatwindow.FloatWindowPermissionInterface getFloatWindowPermission();
    com.tencent.falco.base.libapi.hostproxy.HostProxyInterface getHostProxyInterface();
    com.tencent.falco.base.libapi.login.LoginServiceInterface getLoginService();
    com.tencent.falco.base.libapi.log.LogInterface getLogger();
    com.tencent.falco.base.libapi.hostproxy.SdkEventInterface getSdkEventService();
    com.tencent.falco.base.libapi.toast.ToastInterface getToast();
    com.tencent.falco.base.libapi.datareport.DataReportInterface getReporter();
    long getRoomId();
    long getAnchorUin();
    com.tencent.falco.base.libapi.web.WebInterface getWebInterface();
}
