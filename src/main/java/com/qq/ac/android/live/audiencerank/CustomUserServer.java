package com.qq.ac.android.live.audiencerank;

import com.tencent.ilivesdk.roomaudienceservice_interface.UserServer;

/**
 * A fan in the room's rank list, with the app's rank and any app data for the UI.
 */
public class CustomUserServer extends UserServer {
    private int rank = -1;
    private Object customData;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public Object getCustomData() {
        return customData;
    }
}
