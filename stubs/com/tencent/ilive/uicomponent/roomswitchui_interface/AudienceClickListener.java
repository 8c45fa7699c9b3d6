package com.tencent.ilive.uicomponent.roomswitchui_interface;

// Stand-in for the live SDK's interface AudienceClickListener (not in the first commit).
public interface AudienceClickListener {
}
