/*
 * Decides which business modules make up the audience live room page and which layout they sit in.
 * onCreateBottomBizModules registers three bottom-layout modules. onCreateNormalBizModules()
 * creates the module objects, putting them both in this class's lateinit fields and in fields it
 * inherits. onCreateNormalBizModules(isLandscape) then registers a set of them for the orientation
 * and calls onCreateSwipeBizModules with the same flag. The creating method must run before the
 * registering one, or reading a lateinit field throws UninitializedPropertyAccessException.
 * onCreateNormalLayout supplies the root view that normal-layout modules attach to.
 */
package com.qq.ac.android.live.roommodule

import android.view.LayoutInflater
import android.view.ViewGroup
import com.qq.ac.android.live.R
import com.qq.ac.android.live.ad.LiveAdModule
import com.qq.ac.android.live.anchorinfo.AnchorInfoModule
import com.qq.ac.android.live.chat.CustomChatModule
import com.qq.ac.android.live.closeroom.RoomCloseStayModule
import com.qq.ac.android.live.fanclub.seat.FanClubSeatModule
import com.qq.ac.android.live.floatwindowbtn.FloatWindowBtnModule
import com.qq.ac.android.live.followprompt.BottomPromptModule
import com.qq.ac.android.live.gift.GiftPanelModule
import com.qq.ac.android.live.linkmic.LinkMicModule
import com.qq.ac.android.live.manager.ManagerModule
import com.qq.ac.android.live.minicard.CustomMiniCardModule
import com.qq.ac.android.live.notice.AirTicketModule
import com.qq.ac.android.live.rewardstone.RewardStoneModule
import com.qq.ac.android.live.roomaudience.RoomAudienceModuleImpl
import com.qq.ac.android.live.share.ShareModule
import com.qq.ac.android.live.square.LiveSquareModule
import com.tencent.ilive.audiencepages.room.bizmodule.AVPreloadPlayerModule
import com.tencent.ilive.audiencepages.room.bizmodule.AudChangeVideoRateModule
import com.tencent.ilive.audiencepages.room.bizmodule.AudComponentHiderModule
import com.tencent.ilive.audiencepages.room.bizmodule.AudFloatHeartModule
import com.tencent.ilive.audiencepages.room.bizmodule.AudFullFloatWindowModule
import com.tencent.ilive.audiencepages.room.bizmodule.AudInputModule
import com.tencent.ilive.audiencepages.room.bizmodule.AudPersonalMsgModule
import com.tencent.ilive.audiencepages.room.bizmodule.AudRoomAdminModule
import com.tencent.ilive.audiencepages.room.bizmodule.AudSupervisionHistoryModule
import com.tencent.ilive.audiencepages.room.bizmodule.AudSupervisionMenuModule
import com.tencent.ilive.audiencepages.room.bizmodule.AudSupervisionModule
import com.tencent.ilive.audiencepages.room.bizmodule.AudUiLoadModule
import com.tencent.ilive.audiencepages.room.bizmodule.AudioFocusListenerModule
import com.tencent.ilive.audiencepages.room.bizmodule.LandAudAnchorInfoModule
import com.tencent.ilive.audiencepages.room.bizmodule.LandAudGiftPanelModule
import com.tencent.ilive.audiencepages.room.bizmodule.LandAudInputModule
import com.tencent.ilive.audiencepages.room.bizmodule.LandAudPopularityModule
import com.tencent.ilive.audiencepages.room.bizmodule.LandAudShareModule
import com.tencent.ilive.audiencepages.room.bizmodule.LandBackModule
import com.tencent.ilive.audiencepages.room.bizmodule.LandBarrageModule
import com.tencent.ilive.audiencepages.room.bizmodule.LandComboGiftModule
import com.tencent.ilive.audiencepages.room.bizmodule.LockScreenModule
import com.tencent.ilive.audiencepages.room.roomconfig.AudienceEntBootModules
import com.tencent.ilive.commonpages.room.basemodule.BasePendantModule
import com.tencent.ilive.commonpages.room.basemodule.BaseSupervisionModule
import com.tencent.ilive.commonpages.room.basemodule.ComboGiftModule
import com.tencent.ilive.commonpages.room.basemodule.SoftKeyBoardAdjustModule

public class AudienceRoomBizModules : AudienceEntBootModules() {
    /**
     * These fields are declared here, not inherited, and each one is assigned only in
     * onCreateNormalBizModules().
     */
    lateinit var anchorInfoModule: AnchorInfoModule
    lateinit var audienceModule: RoomAudienceModuleImpl
    lateinit var managerModule: ManagerModule
    lateinit var miniCardModule: CustomMiniCardModule
    lateinit var rewardStoneModule: RewardStoneModule
    lateinit var softKeyBoardAdjustModule: SoftKeyBoardAdjustModule
    lateinit var giftPanelModule: GiftPanelModule
    lateinit var liveAdModule: LiveAdModule
    lateinit var floatWindowBtnModule: FloatWindowBtnModule
    lateinit var bottomPromptModule: BottomPromptModule
    lateinit var roomCloseStayModule: RoomCloseStayModule
    lateinit var liveSquareModule: LiveSquareModule
    lateinit var fanClubSeatModule: FanClubSeatModule
    lateinit var airTicketModule: AirTicketModule

    /**
     * Adds the preload player, full float window and link-mic modules in that order; each call
     * gets a new instance.
     */
    public override fun onCreateBottomBizModules() {
        addBottomLayoutBizModules(AVPreloadPlayerModule())
        addBottomLayoutBizModules(AudFullFloatWindowModule())
        addBottomLayoutBizModules(LinkMicModule())
    }

    /**
     * Creates instances only and registers nothing. Several assignments fill inherited fields such
     * as audInputModule, and audChatModule receives a CustomChatModule, so registration later uses
     * these objects. landscapeModule is not assigned here.
     */
    public override fun onCreateNormalBizModules() {
        audienceModule = RoomAudienceModuleImpl()
        miniCardModule = CustomMiniCardModule()
        audInputModule = AudInputModule()
        audChatModule = CustomChatModule()
        liveAdModule = LiveAdModule()
        shareModule = ShareModule()
        comboGiftModule = ComboGiftModule()
        giftPanelModule = GiftPanelModule()
        audFloatHeartModule = AudFloatHeartModule()
        audRoomAdminModule = AudRoomAdminModule()
        audSupervisionHistoryModule = AudSupervisionHistoryModule()
        audSupervisionMenuModule = AudSupervisionMenuModule()
        landBarrageModule = LandBarrageModule()
        basePendantModule = BasePendantModule()
        audPersonalMsgModule = AudPersonalMsgModule()
        audSupervisionModule = AudSupervisionModule()
        baseSupervisionModule = BaseSupervisionModule()
        landAudAnchorInfoModule = LandAudAnchorInfoModule()
        landAudShareModule = LandAudShareModule()
        landAudGiftPanelModule = LandAudGiftPanelModule()
        landAudInputModule = LandAudInputModule()
        landAudPopularityModule = LandAudPopularityModule()
        landComboGiftModule = LandComboGiftModule()
        audChangeVideoRateModule = AudChangeVideoRateModule()
        audioFocusListenerModule = AudioFocusListenerModule()
        landBackModule = LandBackModule()
        anchorInfoModule = AnchorInfoModule()
        lockScreenModule = LockScreenModule()
        mAudComponentHiderModule = AudComponentHiderModule()
        mAudUiLoadModule = AudUiLoadModule()
        managerModule = ManagerModule()
        rewardStoneModule = RewardStoneModule()
        softKeyBoardAdjustModule = SoftKeyBoardAdjustModule()
        floatWindowBtnModule = FloatWindowBtnModule()
        bottomPromptModule = BottomPromptModule()
        roomCloseStayModule = RoomCloseStayModule()
        liveSquareModule = LiveSquareModule()
        fanClubSeatModule = FanClubSeatModule()
        airTicketModule = AirTicketModule()
    }

    public override fun onCreateNormalLayout(): ViewGroup {
        // Inflating with a null parent means the layout's root layout attributes are not applied
        // to a parent. The cast throws ClassCastException if the layout root is not a ViewGroup.
        val view = LayoutInflater.from(context).inflate(R.layout.activity_audience_room, null)
        return view as ViewGroup
    }

    /**
     * The Boolean passed to each addNormalLayoutBizModules call always equals isLandscape.
     * Landscape registers two modules, landscapeModule and landComboGiftModule, and portrait
     * registers the other 30. Any module from onCreateNormalBizModules() that is left out of a
     * branch is not added in that orientation by this method.
     */
    public override fun onCreateNormalBizModules(isLandscape: Boolean) {
        if (isLandscape) {
            addNormalLayoutBizModules(landscapeModule, true)
            addNormalLayoutBizModules(landComboGiftModule, true)
        } else {
            // The portrait modules are added in this listed order, starting with the UI-load
            // module.
            addNormalLayoutBizModules(mAudUiLoadModule, false)
            addNormalLayoutBizModules(miniCardModule, false)
            addNormalLayoutBizModules(liveAdModule, false)
            addNormalLayoutBizModules(audInputModule, false)
            addNormalLayoutBizModules(audChatModule, false)
            addNormalLayoutBizModules(shareModule, false)
            addNormalLayoutBizModules(comboGiftModule, false)
            addNormalLayoutBizModules(giftPanelModule, false)
            addNormalLayoutBizModules(audFloatHeartModule, false)
            addNormalLayoutBizModules(audRoomAdminModule, false)
            addNormalLayoutBizModules(audSupervisionHistoryModule, false)
            addNormalLayoutBizModules(audSupervisionMenuModule, false)
            addNormalLayoutBizModules(audPersonalMsgModule, false)
            addNormalLayoutBizModules(audSupervisionModule, false)
            addNormalLayoutBizModules(basePendantModule, false)
            addNormalLayoutBizModules(baseSupervisionModule, false)
            addNormalLayoutBizModules(audChangeVideoRateModule, false)
            addNormalLayoutBizModules(audioFocusListenerModule, false)
            addNormalLayoutBizModules(anchorInfoModule, false)
            addNormalLayoutBizModules(mAudComponentHiderModule, false)
            // The member list module is registered only in the portrait branch, after the anchor
            // info and component hider modules.
            addNormalLayoutBizModules(audienceModule, false)
            addNormalLayoutBizModules(managerModule, false)
            addNormalLayoutBizModules(rewardStoneModule, false)
            addNormalLayoutBizModules(softKeyBoardAdjustModule, false)
            addNormalLayoutBizModules(floatWindowBtnModule, false)
            addNormalLayoutBizModules(bottomPromptModule, false)
            addNormalLayoutBizModules(roomCloseStayModule, false)
            addNormalLayoutBizModules(liveSquareModule, false)
            addNormalLayoutBizModules(fanClubSeatModule, false)
            addNormalLayoutBizModules(airTicketModule, false)
        }
        // Runs after either branch with the same orientation flag, so swipe modules are set up
        // whether the page is landscape or portrait.
        onCreateSwipeBizModules(isLandscape)
    }


}
