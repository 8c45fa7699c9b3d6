package com.tencent.ilive.commonpages.room.basemodule;

// Stand-in for the live SDK's class BaseLinkMicAVModule (not in the first commit).
public class BaseLinkMicAVModule extends com.tencent.ilive.pages.room.bizmodule.RoomBizModule {
    public void onStateChange(boolean recoverable, com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicStateListener.LinkMicChangePushInfo info) {}
}
