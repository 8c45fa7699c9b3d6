package com.qq.ac.android.live.minicard;

import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardClickFrom;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardUidInfo;

/**
 * The user a mini card is opened for, with what the app adds: where the click came from, the
 * room of a visiting anchor, and the viewer's admin and ban state in this room.
 */
public class CustomMiniCardUidInfo extends MiniCardUidInfo {
    public enum ExtendClickFrom {
        NONE, LINK_MIC_VISIT_ANCHOR
    }

    public boolean mIsRoomAdmin;
    public boolean mIsForbiddenState;
    private MiniCardClickFrom clickFrom;
    private ExtendClickFrom extendClickFrom = ExtendClickFrom.NONE;
    private long visitAnchorLiveRoomId;

    public MiniCardClickFrom getClickFrom() {
        return clickFrom;
    }

    public void setClickFrom(MiniCardClickFrom clickFrom) {
        this.clickFrom = clickFrom;
    }

    public ExtendClickFrom getExtendClickFrom() {
        return extendClickFrom;
    }

    public void setExtendClickFrom(ExtendClickFrom extendClickFrom) {
        this.extendClickFrom = extendClickFrom;
    }

    public int getVisitAnchorLiveRoomId() {
        return (int) visitAnchorLiveRoomId;
    }

    public void setVisitAnchorLiveRoomId(long roomId) {
        this.visitAnchorLiveRoomId = roomId;
    }
}
