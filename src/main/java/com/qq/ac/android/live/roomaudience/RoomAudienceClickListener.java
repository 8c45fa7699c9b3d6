package com.qq.ac.android.live.roomaudience;

import com.tencent.ilive.uicomponent.roomswitchui_interface.AudienceClickListener;

/**
 * Clicks in the room's audience strip and list, and the list's send-gift button.
 */
public interface RoomAudienceClickListener extends AudienceClickListener {
    void onGiftPanelClick();
}
