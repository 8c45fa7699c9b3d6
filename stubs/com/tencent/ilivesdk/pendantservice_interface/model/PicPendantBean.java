package com.tencent.ilivesdk.pendantservice_interface.model;

// Stand-in for the live SDK's class PicPendantBean (not in the first commit).
public class PicPendantBean {
    public String coverUrl;
    public String picPendantId;
    public String redirectUrl;
    public int visible;
    public long viewTime;
    public long startTs;
    public long endTs;
    public long serverTs;
    public long number;
    public long actionLimit;
}
