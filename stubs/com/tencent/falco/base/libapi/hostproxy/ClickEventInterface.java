package com.tencent.falco.base.libapi.hostproxy;

// Stand-in for the live SDK's hooks that let the host app handle taps in the live pages first.
public interface ClickEventInterface {
    void onClickCancelAuthFloatPermission();
    void onClickLiveOverClose(android.app.Activity activity);
    boolean onClickMiniCardAvatar(long uid);
    boolean onClickRoomAudienceList(android.content.Context context);
    boolean onLivePrepareBackPressed(android.app.Activity activity);
}
