/*
 * Gives the room a gift icon that opens the gift panel, plus the animations played on that icon.
 * onCreate registers its room-event observers first, then inflates the icon and builds the panel
 * component only when the room's giftFlag and the "gift_icon_visible" config both allow it.
 * onEnterRoom then wires the icon's click to open the panel, with guests sent to login instead. It
 * also forwards panel combo and gift-over callbacks as room events. ShowGiftPanelEvent and the
 * EventBus OpenGiftPanelEvent reuse that same click path. Losing visibility, play ending,
 * switching screen and destroy all close the panel, and the two Lottie compositions are loaded
 * once and then cached.
 */
package com.qq.ac.android.live.gift

import android.content.Context
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieListener
import com.qq.ac.android.live.GetRewardStoneEvent
import com.qq.ac.android.live.ShowGiftPanelEvent
import com.qq.ac.android.live.eventbus.OpenGiftPanelEvent
import com.tencent.falco.base.libapi.login.LoginServiceInterface
import com.tencent.falco.base.libapi.login.NoLoginObserver
import com.tencent.ilive.audience.R
import com.tencent.ilive.audiencepages.room.events.AudHideCompEvent
import com.tencent.ilive.giftpanelcomponent_interface.GiftPanelComponent
import com.tencent.ilive.giftpanelcomponent_interface.callbacksimple.SimplePanelEventListener
import com.tencent.ilive.giftpanelcomponent_interface.model.OpenPanelReq
import com.tencent.ilive.giftpanelcomponent_interface.model.PanelSendGiftEvent
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule
import com.tencent.ilive.pages.room.events.AudLoadUiEvent
import com.tencent.ilive.pages.room.events.GiftOverEvent
import com.tencent.ilive.pages.room.events.SendGiftEvent
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException

/**
 * 礼物面板模块，使用礼物icon作为入口
 */
class GiftPanelModule : RoomBizModule() {
    /**
     * Stays null when the gift icon is disabled, which turns every animation, visibility and open
     * path into a no-op.
     */
    private var giftIconView: LottieAnimationView? = null
    /**
     * 奖励礼物动画
     */
    private var rewardComposition: LottieComposition? = null

    /**
     * Cached after the first successful asset load so later guide plays skip loading.
     */
    private var guideComposition: LottieComposition? = null

    /**
     * Built in initView with the icon as its root view, so it exists only when the icon does.
     */
    private var giftPanelComponent: GiftPanelComponent? = null

    override fun onCreateView() {
        super.onCreateView()
        // Paired with unregister in onDestroyView; the registration is what delivers
        // onOpenGiftPanelEvent.
        EventBus.getDefault().register(this)
    }

    override fun onInitComponentEvent() {
        super.onInitComponentEvent()
        // Opening through this event goes through the icon's click handler, so the guest check
        // still applies.
        event.observe(ShowGiftPanelEvent::class.java, object : Observer<ShowGiftPanelEvent> {
            override fun onChanged(t: ShowGiftPanelEvent?) {
                showGiftPanelDialog()
            }
        })
    }

    override fun onCreate(pActivity: Context) {
        super.onCreate(pActivity)
        // These observers are registered before the forbid checks, so they exist even when no icon
        // is created; both then return early on the null icon.
        event.observe(AudHideCompEvent::class.java, object : Observer<AudHideCompEvent> {
            override fun onChanged(event: AudHideCompEvent?) {
                if (event == null) {
                    return
                }
                if (giftIconView == null) {
                    return
                }
                val compInfoMap = event.state
                // Reads the entry under key "0" of the state JSON. Example: {"0":{"show":0}} hides
                // the icon, {"0":{"show":1}} or an entry without "show" (default -1) shows it, and
                // no "0" entry leaves it unchanged.
                val data = compInfoMap.optJSONObject("" + 0)
                if (data != null) {
                    if (data.optInt("show", -1) == 0) {
                        giftIconView?.visibility = View.GONE
                    } else {
                        giftIconView?.visibility = View.VISIBLE
                    }
                }
            }
        })

        event.observe(GetRewardStoneEvent::class.java, object : Observer<GetRewardStoneEvent> {
            override fun onChanged(t: GetRewardStoneEvent?) {
                playRewardAnimation()
            }
        })

        // The room flag is checked before the remote config; either one returning true skips
        // initView.
        if (forbidShowGift()) {
            return
        }
        if (configForbidShowGift()) {
            return
        }
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onVisibleToUser(pVisible: Boolean) {
        super.onVisibleToUser(pVisible)
        if (!pVisible) {
            dismissGiftPanelDialog()
        }
        if (pVisible) {
            playGuideAnimation()
        }
    }

    override fun onEnterRoom(pFirstEnterRoom: Boolean) {
        super.onEnterRoom(pFirstEnterRoom)
        // Posted on every room entry, whether or not the gift icon exists.
        event.post(AudLoadUiEvent(1.toShort()))
        // Without both the icon and the component, no click or panel listener is installed and no
        // guide plays.
        if (giftIconView != null && giftPanelComponent != null) {
            giftIconView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val loginService = roomEngine.getService(LoginServiceInterface::class.java)
                    // Guests get the no-login notification and the panel stays closed.
                    if (loginService.isGuest) {
                        loginService.notifyNoLogin(NoLoginObserver.NoLoginReason.GUEST)
                        return
                    }
                    val req = OpenPanelReq()
                    req.roomId = roomBizContext.roomInfo.roomId.toLong()
                    req.roomType = roomBizContext.roomInfo.roomType
                    // No listener is passed here; the panel's callbacks come from the listener set
                    // below with setPEL, which the component hands to each new dialog.
                    giftPanelComponent!!.openGiftPanel(req, null)
                }
            })
            // Only combo and gift-over callbacks are turned into room events; sendGift and
            // onLeftBalanceLow have empty bodies here.
            giftPanelComponent!!.setPEL(object : SimplePanelEventListener() {
                override fun sendGift(data: PanelSendGiftEvent) {
                }

                override fun sendComboGiftEvent(data: PanelSendGiftEvent) {
                    val comboEvent = SendGiftEvent()
                    // Fields are copied one to one except the sender id, which goes from
                    // mSenderUid to mSenderUin.
                    comboEvent.mSenderUin = data.mSenderUid
                    comboEvent.mSenderName = data.mSenderName
                    comboEvent.mSenderHeadUrl = data.mSenderHeadUrl
                    comboEvent.mBenefitName = data.mBenefitName
                    comboEvent.mBenefitUin = data.mBenefitUin
                    comboEvent.mPlayName = data.mPlayName
                    comboEvent.mPlayUin = data.mPlayUin
                    comboEvent.mComboCount = data.mComboCount
                    comboEvent.mComboPointF = data.mComboPointF
                    comboEvent.mComboSeq = data.mComboSeq
                    comboEvent.mFromType = data.mFromType
                    comboEvent.mGiftId = data.mGiftId
                    comboEvent.mGiftName = data.mGiftName
                    comboEvent.mGiftType = data.mGiftType
                    comboEvent.mSmallIcon = data.mSmallIcon
                    event.post(comboEvent)
                }

                override fun sendGiftOver(data: PanelSendGiftEvent) {
                    // Renamed mappings: mComboCount to mSendCount, mSenderUid to mSpeakerId,
                    // mBigIconUrl to mGiftIconUrl, mFromType to mSendGiftFrom.
                    val overEvent = GiftOverEvent()
                    overEvent.mComboSeq = data.mComboSeq
                    overEvent.mGiftId = data.mGiftId
                    overEvent.mGiftName = data.mGiftName
                    overEvent.mGiftType = data.mGiftType
                    overEvent.mSendCount = data.mComboCount
                    overEvent.mSendNickName = data.mSenderName
                    overEvent.mSpeakerId = data.mSenderUid
                    overEvent.mPlayUin = data.mPlayUin
                    overEvent.mGiftIconUrl = data.mBigIconUrl
                    overEvent.mHeadUrl = data.mSenderHeadUrl
                    overEvent.mPlayName = data.mPlayName
                    overEvent.mSendGiftFrom = data.mFromType
                    overEvent.mBusinessUid = data.mSenderBusinessUid
                    overEvent.mSenderClientType = data.mSenderClientType
                    event.post(overEvent)
                }

                override fun onLeftBalanceLow(type: Int) {
                }
            })
            // The guide plays on entry only for the first entry and only while the module is
            // visible; later it plays from onVisibleToUser.
            if (pFirstEnterRoom) {
                if (isUserVisibleHint) {
                    playGuideAnimation()
                }
            }
        }
    }

    override fun onPlayOver() {
        dismissGiftPanelDialog()
    }

    override fun onSwitchScreen(pIsFullScreen: Boolean) {
        // The panel is closed before the base class handles the screen switch.
        dismissGiftPanelDialog()
        super.onSwitchScreen(pIsFullScreen)
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissGiftPanelDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenGiftPanelEvent(event: OpenGiftPanelEvent) {
        // Only a module visible to the user reacts, so a hidden room does not open its panel.
        if (isUserVisibleHint) {
            showGiftPanelDialog()
        }
    }

    private fun showGiftPanelDialog() {
        if (giftIconView != null) {
            // Reuses the click listener from onEnterRoom; before that listener is set, this click
            // opens nothing.
            giftIconView!!.performClick()
        }
    }

    private fun dismissGiftPanelDialog() {
        if (giftPanelComponent != null) {
            giftPanelComponent!!.closeGiftPanel()
        }
    }

    private fun forbidShowGift(): Boolean {
        val info = roomBizContext.roomInfo
        if (info == null) {
            log.e("GiftPanelModule", "error: roomInfo is null")
            // A missing room info is logged and treated as not forbidden.
            return false
        }
        // Only giftFlag 1 hides the gift entry; any other value allows it.
        return if (info.giftFlag == 1) {
            true
        } else false
    }

    private fun getStubRootView(): View {
        return rootView.findViewById(R.id.operate_gift_slot)
    }

    private fun initView() {
        val stubRootView = getStubRootView() as ViewStub
        stubRootView.layoutResource = R.layout.operate_gift_icon
        // A ViewStub replaces itself when inflated and can be inflated only once, so this runs at
        // most once per view tree.
        giftIconView = stubRootView.inflate() as LottieAnimationView
        giftIconView!!.scaleType = ImageView.ScaleType.CENTER_CROP
        giftPanelComponent = componentFactory.getComponent(GiftPanelComponent::class.java).setRootView(giftIconView!!).build() as GiftPanelComponent?
    }

    private fun configForbidShowGift(): Boolean {
        val liveConfigServiceInterface = roomEngine.getService(LiveConfigServiceInterface::class.java)
        val configObject = liveConfigServiceInterface.getJson("gift_config")
        try {
            // A missing config or key counts as forbidden, so the icon is hidden by default.
            // Example: {"gift_icon_visible":1} returns false (shown), 0 returns true, and a
            // non-integer value throws JSONException and falls through to true.
            return if (configObject == null || !configObject.has("gift_icon_visible")) {
                //默认不显示
                log.e("GiftPanelModule", "config: gift_icon_visible not exist!!!")
                true
            } else {
                val visible = configObject.getInt("gift_icon_visible")
                //1:显示，其他:不显示
                visible != 1
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return true
    }

    /**
     * 播放礼物icon引导动画
     */
    private fun playGuideAnimation() {
        if (giftIconView == null) {
            return
        }
        // A running animation is never restarted or replaced, so the guide and reward animations
        // cannot interrupt each other.
        if (giftIconView!!.isAnimating) {
            return
        }
        if (guideComposition == null) {
            // Loading is asynchronous; only a non-null result is cached and played, and the icon
            // is re-checked through safe calls because it may change before the result arrives.
            LottieCompositionFactory.fromAsset(context, "live/lottie/gift/guide.json").addListener(object : LottieListener<LottieComposition> {
                override fun onResult(composition: LottieComposition?) {
                    if (composition != null) {
                        guideComposition = composition
                        giftIconView?.setComposition(composition)
                        giftIconView?.setImageAssetsFolder("live/lottie/gift/images/")
                        giftIconView?.playAnimation()
                    }
                }
            })
        } else {
            // The composition and image folder are set again on each play because the reward
            // animation shares this view with a different folder.
            giftIconView?.setComposition(guideComposition!!)
            giftIconView?.setImageAssetsFolder("live/lottie/gift/images/")
            giftIconView?.playAnimation()
        }
    }

    /**
     * 播放奖励礼物动画
     */
    private fun playRewardAnimation() {
        if (giftIconView == null) {
            return
        }
        if (giftIconView!!.isAnimating) {
            return
        }
        if (rewardComposition == null) {
            // Same load-once pattern as the guide animation, using the reward asset and its own
            // image folder.
            LottieCompositionFactory.fromAsset(context, "live/lottie/rewardGift/reward_gift.json").addListener(object : LottieListener<LottieComposition> {
                override fun onResult(composition: LottieComposition?) {
                    if (composition != null) {
                        rewardComposition = composition
                        giftIconView?.setComposition(composition)
                        giftIconView?.setImageAssetsFolder("live/lottie/rewardGift/images/")
                        giftIconView?.playAnimation()
                    }
                }
            })
        } else {
            giftIconView?.setComposition(rewardComposition!!)
            giftIconView?.setImageAssetsFolder("live/lottie/rewardGift/images/")
            giftIconView?.playAnimation()
        }
    }
}
