package com.tencent.falco.base.libapi.activitylife;

// Stand-in for the live SDK's interface AppStatusListener (not in the first commit).
public interface AppStatusListener {
    void onSwitchForeground();
    void onSwitchBackground();
}
