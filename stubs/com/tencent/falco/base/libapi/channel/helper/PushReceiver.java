package com.tencent.falco.base.libapi.channel.helper;

import com.tencent.falco.base.libapi.channel.PushCallback;

// Stand-in for the live SDK's receiver of one kind of room push: keeps the callback of its command;
// with no live server no push arrives.
public class PushReceiver {
    public int cmd;
    public PushCallback callback;

    public PushReceiver init(int cmd, PushCallback callback) {
        this.cmd = cmd;
        this.callback = callback;
        return this;
    }

    public void unInit() {
        callback = null;
    }
}
