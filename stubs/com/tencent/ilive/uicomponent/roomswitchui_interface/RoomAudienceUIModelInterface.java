package com.tencent.ilive.uicomponent.roomswitchui_interface;

// Stand-in for the live SDK's view model of the audience component.
public interface RoomAudienceUIModelInterface {
}
