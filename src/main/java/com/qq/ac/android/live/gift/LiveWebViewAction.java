package com.qq.ac.android.live.gift;

/**
 * The app's web page shown inside the live room's dialogs: the noble rights page, or the fan club
 * rights of a room.
 */
public interface LiveWebViewAction {
    void showNobelRights();

    void showFanClubRights(String roomId);

    void clearPageState();
}
