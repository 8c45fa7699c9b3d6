package com.qq.ac.android.live.closeroom;

import com.tencent.ilive.uicomponent.UIOuter;

/**
 * The panel that asks a viewer leaving the room to stay.
 */
public interface RoomCloseStayComponent extends UIOuter {
    void show();

    void hide();
}
