package com.tencent.ilivesdk.pendantservice_interface.model;

// Stand-in for the live SDK's class PicPendantBean (not in the first commit).
public class PicPendantBean {
    public java.lang.Object/*?*/ coverUrl;
    public java.lang.Object/*?*/ picPendantId;
    public java.lang.Object/*?*/ redirectUrl;
    public java.lang.Object/*?*/ visible;
    public java.lang.Object/*?*/ viewTime;
    public java.lang.Object/*?*/ startTs;
    public java.lang.Object/*?*/ endTs;
    public java.lang.Object/*?*/ serverTs;
    public java.lang.Object/*?*/ number;
    public java.lang.Object/*?*/ actionLimit;
}
