package com.tencent.falco.base.libapi.wns;

// Stand-in for the live SDK's class WnsCallbacker (not in the first commit).
public class WnsCallbacker {
    public void onRecv(int wnsCode, int bizCode, byte[] bs) {}
    public Long getMsgID() { return null; }
}
