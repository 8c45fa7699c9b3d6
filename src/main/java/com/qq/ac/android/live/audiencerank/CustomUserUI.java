package com.qq.ac.android.live.audiencerank;

import com.tencent.ilive.uicomponent.roomswitchui_interface.UserUI;

/**
 * A user shown in the room's audience strip, with the app data its CustomUserServer carried.
 */
public class CustomUserUI extends UserUI {
    private Object customData;

    public void setCustomData(Object customData) {
        this.customData = customData;
    }
}
