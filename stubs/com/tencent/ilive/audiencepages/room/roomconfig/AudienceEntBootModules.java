package com.tencent.ilive.audiencepages.room.roomconfig;

import com.tencent.ilive.base.bizmodule.BootBizModules;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;

// Stand-in for the live SDK's module set of the audience room: the modules it holds and the swipe layer.
public abstract class AudienceEntBootModules extends BootBizModules {
    public RoomBizModule audInputModule, audChatModule, shareModule, comboGiftModule, audFloatHeartModule,
            audRoomAdminModule, audSupervisionHistoryModule, audSupervisionMenuModule, landBarrageModule,
            basePendantModule, audPersonalMsgModule, audSupervisionModule, baseSupervisionModule,
            landAudAnchorInfoModule, landAudShareModule, landAudGiftPanelModule, landAudInputModule,
            landAudPopularityModule, landComboGiftModule, audChangeVideoRateModule, audioFocusListenerModule,
            landBackModule, lockScreenModule, mAudComponentHiderModule, mAudUiLoadModule, landscapeModule;

    public void onCreateSwipeBizModules(boolean isLandscape) {}
}
