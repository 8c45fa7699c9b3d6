package com.tencent.falco.base.libapi.hostproxy;

// Stand-in for the live SDK's interface ClickEventInterface (not in the first commit).
public interface ClickEventInterface {
    boolean onClickRoomAudienceList(android.content.Context context);
    default void onClickMiniCardAvatar(long l) {}
}
