package com.tencent.ilive.pendantcomponent;

// Stand-in for the live SDK's class PendantComponentImpl (not in the first commit).
public class PendantComponentImpl {
    public java.lang.Object/*?*/ getAdapter() { return null; }
    public com.tencent.falco.base.libapi.log.LogInterface getLog() { return null; }
    public com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface getImageLoader() { return null; }
    public java.lang.Object getWebScrollControl() { return null; }
}
