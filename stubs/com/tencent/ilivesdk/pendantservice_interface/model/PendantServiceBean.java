package com.tencent.ilivesdk.pendantservice_interface.model;

// Stand-in for the live SDK's class PendantServiceBean (not in the first commit).
public class PendantServiceBean {
    public java.lang.Object/*?*/ viewId;
    public java.lang.Object/*?*/ version;
    public java.lang.Object/*?*/ viewType;
    public java.lang.Object/*?*/ minUpdateDuration;
    public java.lang.Object/*?*/ maxUpdateDuration;
    public java.lang.Object/*?*/ meta;
    public java.lang.Object/*?*/ visible;
    public boolean webPendantBean;
    public java.lang.Object/*?*/ picInfos;
}
