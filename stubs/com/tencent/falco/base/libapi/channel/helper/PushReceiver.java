package com.tencent.falco.base.libapi.channel.helper;

// Stand-in for the live SDK's class PushReceiver (not in the first commit).
public class PushReceiver {
    public Object unInit() { return null; }
    public void init(int i, Object linkMicBizService) {}
}
