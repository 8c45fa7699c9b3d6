package com.tencent.ilivesdk.pendantservice_interface.model;

// Stand-in for the live SDK's class PendantServiceBean (not in the first commit).
public class PendantServiceBean {
    public long viewId;
    public String version;
    public long viewType;
    public long minUpdateDuration;
    public long maxUpdateDuration;
    public String meta;
    public int visible;
    public com.tencent.ilivesdk.pendantservice_interface.model.WebPendantBean webPendantBean;
    public java.util.ArrayList<com.tencent.ilivesdk.pendantservice_interface.model.PicPendantBean> picInfos;
}
