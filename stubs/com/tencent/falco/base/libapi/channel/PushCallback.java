package com.tencent.falco.base.libapi.channel;

// Stand-in for the live SDK's interface PushCallback (not in the first commit).
public interface PushCallback {
    void onRecv(int cmd, byte[] data, com.tencent.falco.base.libapi.channel.helper.MsgExtInfo msgExtInfo);
    default void clearEventOutput() {}
    default void onCreate(android.content.Context context) {}
    default void onDestroy() {}
}
