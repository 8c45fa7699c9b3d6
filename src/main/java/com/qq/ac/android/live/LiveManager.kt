/*
 * Connects the app to the live SDK. init stores the supplied ILiveDependence, builds a LiveConfig
 * that registers service builders and audience-room UI component builders, starts LiveSDK, and
 * then wires dependence callbacks to EventBus events. Most other methods either forward to
 * liveDependence or read the anchor from LiveSDK's current room engine, so init must run first:
 * liveDependence is lateinit, and reading it earlier throws. Room entry goes from enterRoom to
 * enterLive, which runs initLogin once and then hands an EnterRoomConfig to LiveSDK. Credentials
 * come from createLoginRequest, which builds an account or guest request depending on
 * liveDependence.isNightMode().
 */
package com.qq.ac.android.live

import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity

import com.google.gson.JsonObject
import com.qq.ac.android.live.activitylife.ActivityLifeBuilder
import com.qq.ac.android.live.activitylife.LiveLifecycle
import com.qq.ac.android.live.ad.LiveAdComponent
import com.qq.ac.android.live.ad.LiveAdComponentBuilder
import com.qq.ac.android.live.anchorinfo.AnchorInfoBuilder
import com.qq.ac.android.live.anchorinfo.CustomAnchorInfoComponent
import com.qq.ac.android.live.anchorrank.IAuthorRankView
import com.qq.ac.android.live.audiencerank.AudienceRankComponentBuilder
import com.qq.ac.android.live.audiencerank.service.RoomAudienceServiceBuilder
import com.qq.ac.android.live.balance.BalanceServiceBuilder
import com.qq.ac.android.live.chat.ChatComponentBuilder
import com.qq.ac.android.live.closeroom.CustomRoomCloseComponentBuilder
import com.qq.ac.android.live.closeroom.RoomCloseStayComponent
import com.qq.ac.android.live.closeroom.RoomCloseStayComponentBuilder
import com.qq.ac.android.live.crash.CrashServiceBuilder
import com.qq.ac.android.live.eventbus.CloseWebDialogEvent
import com.qq.ac.android.live.eventbus.FollowStateChangeEvent
import com.qq.ac.android.live.eventbus.OpenGiftPanelEvent
import com.qq.ac.android.live.fanclub.seat.FanClubSeatComponent
import com.qq.ac.android.live.fanclub.seat.FanClubSeatComponentBuilder
import com.qq.ac.android.live.floatwindowbtn.CustomFloatWindowPermissionBuilder
import com.qq.ac.android.live.floatwindowbtn.FloatWindowBtnComponent
import com.qq.ac.android.live.floatwindowbtn.FloatWindowBtnComponentBuilder
import com.qq.ac.android.live.followprompt.BottomPromptComponent
import com.qq.ac.android.live.followprompt.BottomPromptComponentBuilder
import com.qq.ac.android.live.gift.GiftPanelComponentBuilder
import com.qq.ac.android.live.gift.LiveGiftServiceBuilder
import com.qq.ac.android.live.gift.LiveWebViewAction
import com.qq.ac.android.live.hostproxy.HostProxyServiceBuilder
import com.qq.ac.android.live.linkmic.LinkMicComponent
import com.qq.ac.android.live.linkmic.LinkMicComponentBuilder
import com.qq.ac.android.live.liveover.LiveOverComponentBuilder
import com.qq.ac.android.live.logsdk.LogSdkServiceBuilder
import com.qq.ac.android.live.manager.ManagerComponent
import com.qq.ac.android.live.manager.ManagerComponentBuilder
import com.qq.ac.android.live.minicard.MiniCardServiceBuilder
import com.qq.ac.android.live.minicard.component.MiniCardCreateBuilder
import com.qq.ac.android.live.noble.LiveUserExtInfoService
import com.qq.ac.android.live.noble.LiveUserExtInfoServiceBuilder
import com.qq.ac.android.live.notice.AirTicketComponent
import com.qq.ac.android.live.notice.AirTicketComponentBuilder
import com.qq.ac.android.live.notice.AirTicketService
import com.qq.ac.android.live.notice.AirTicketServiceBuilder
import com.qq.ac.android.live.request.bean.PayConf
import com.qq.ac.android.live.rewardstone.RewardStoneComponent
import com.qq.ac.android.live.rewardstone.RewardStoneComponentImplBuilder
import com.qq.ac.android.live.roomaudience.RoomAudienceComponent
import com.qq.ac.android.live.roominfo.RoomInfoService
import com.qq.ac.android.live.roominfo.RoomInfoServiceBuilder
import com.qq.ac.android.live.roommodule.AudienceBizModulesBuilder
import com.qq.ac.android.live.share.QQSdkServiceBuilder
import com.qq.ac.android.live.share.ShareBuilder
import com.qq.ac.android.live.share.WeiboSdkServiceBuilder
import com.qq.ac.android.live.share.WxSdkServiceBuilder
import com.qq.ac.android.live.square.LiveSquareComponent
import com.qq.ac.android.live.square.LiveSquareComponentBuilder
import com.qq.ac.android.live.switchroom.SwitchRoomServiceBuilder
import com.tencent.beacon.event.open.BeaconReport
import com.tencent.beacon.qimei.IAsyncQimeiListener
import com.tencent.beacon.qimei.Qimei
import com.tencent.falco.base.libapi.activitylife.ActivityLifeService
import com.tencent.falco.base.libapi.crash.CrashInterface
import com.tencent.falco.base.libapi.floatwindow.FloatWindowPermissionInterface
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface
import com.tencent.falco.base.libapi.log.LogSdkServiceInterface
import com.tencent.falco.base.libapi.login.LoginRequest
import com.tencent.falco.base.libapi.login.LoginServiceInterface
import com.tencent.falco.base.libapi.login.LoginType
import com.tencent.falco.base.libapi.qqsdk.QQSdkInterface
import com.tencent.falco.base.libapi.weibosdk.WeiboSdkInterface
import com.tencent.falco.base.libapi.weibosdk.WeiboShareData
import com.tencent.falco.base.libapi.wxsdk.WxSdkInterface
import com.tencent.ilive.EnterRoomConfig
import com.tencent.ilive.LiveConfig
import com.tencent.ilive.LiveSDK
import com.tencent.ilive.base.bizmodule.BizModulesConfig
import com.tencent.ilive.base.component.CustomComponentConfig
import com.tencent.ilive.base.page.PageType
import com.tencent.ilive.giftpanelcomponent_interface.GiftPanelComponent
import com.tencent.ilive.liveovercomponent_interface.LiveOverComponent
import com.tencent.ilive.roomclosecomponent_interface.RoomCloseComponent
import com.tencent.ilive.sharecomponent_interface.ShareComponent
import com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponent
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardComponent
import com.tencent.ilivesdk.balanceservice_interface.BalanceServiceInterface
import com.tencent.ilivesdk.giftservice_interface.GiftServiceInterface
import com.tencent.ilivesdk.minicardservice_interface.MiniCardServiceInterface
import com.tencent.ilivesdk.roomaudienceservice_interface.RoomAudienceServiceInterface
import com.tencent.ilivesdk.roomservice_interface.model.LiveInfo
import com.tencent.ilivesdk.roomswitchservice_interface.RoomSwitchInterface
import com.tencent.ilivesdk.startliveservice_interface.StartLiveServiceInterface
import com.tencent.livesdk.servicefactory.ServiceEnginScope

import org.greenrobot.eventbus.EventBus

import java.lang.ref.WeakReference

import retrofit2.Retrofit

object LiveManager {
    /**
     * Assigned only in init. Because it is lateinit, any method that reads it before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var liveDependence: ILiveDependence
    /**
     * Makes initLogin run its body once. Nothing in this object resets it, and destroyLive and a
     * second init leave it set.
     */
    private var loginInitialized = false
    /**
     * Set by init. The two activity callbacks return at once while it is false, so activities
     * created before init are neither recorded nor passed to the dependence.
     */
    private var initialized = false
    /**
     * This is a strong reference, so onActivityDestroyed clears it when that same instance is
     * destroyed.
     */
    private var currentActivity: FragmentActivity? = null
    /**
     * Copied into supportVideoFormats of every EnterRoomConfig that enterLive builds, with RTMP
     * listed before FLV.
     */
    private var videoFormats = arrayOf(EnterRoomConfig.VideoFormat.RTMP, EnterRoomConfig.VideoFormat.FLV)

    /**
     * Called once at the end of init, after LiveSDK.init, to turn dependence callbacks into
     * EventBus posts that other components subscribe to.
     */
    private fun initObservers() {
        liveDependence.requestConfig {
            // A null config is ignored.
            if (it == null) return@requestConfig
            // Only the action value open_gift posts an event. Any other value, or a missing one,
            // falls through the when and does nothing.
            when (it.getString("action")) {
                "open_gift" -> {
                    EventBus.getDefault().post(OpenGiftPanelEvent())
                }
            }
        }
        // Every time runOnLogin fires, a CloseWebDialogEvent is posted.
        liveDependence.runOnLogin {
            EventBus.getDefault().post(CloseWebDialogEvent())
        }
    }

    /**
     * Readiness is only the dependence's isLogin result. SDK login state is not checked here.
     */
    fun isLiveReady(): Boolean {
        return liveDependence.isLogin()
    }

    /**
     * Returns false without asking the dependence about the uin when isNightMode() is false. Only
     * otherwise does hasPermission(uin) decide.
     */
    fun isHostUin(uin: String): Boolean {
        return if (liveDependence.isNightMode()) {
            liveDependence.hasPermission(uin)
        } else {
            false
        }
    }

    fun isTestEnv(): Boolean {
        return liveDependence.isTestEnv()
    }

    /**
     * Each call builds a fresh request from the current dependence state, and LoginLiveCallback
     * receives the outcome.
     */
    private fun loginLive() {
        LiveSDK.login(createLoginRequest(), LoginLiveCallback())
    }

    /**
     * The cast throws ClassCastException for an Activity that is not a FragmentActivity, so
     * callers must pass one once init has run.
     */
    fun onActivityCreated(activity: Activity) {
        if (!initialized) return
        currentActivity = activity as FragmentActivity
        liveDependence.enterLiveRoom(activity)
        // Each result from loginWithCallback is rebroadcast as a FollowStateChangeEvent carrying
        // the uin and the follow flag.
        liveDependence.loginWithCallback { follow, uin ->
            EventBus.getDefault().post(FollowStateChangeEvent(uin, follow))
        }
    }

    /**
     * Clears currentActivity only when the destroyed activity is the current one.
     */
    fun onActivityDestroyed(activity: Activity) {
        // Returns before touching liveDependence when init has not run.
        if (!initialized) return
        if (currentActivity === activity) currentActivity = null
        // Both dependence calls run for every destroyed activity, whether or not it was the
        // current one.
        liveDependence.showAnchorCard(activity)
        liveDependence.logout()
    }

    /**
     * The dependence delivers the result to rechargeCallback as an Int. This method adds nothing
     * on top.
     */
    fun recharge(payConf: PayConf, rechargeCallback: (Int) -> Unit) {
        liveDependence.requestPay(payConf, rechargeCallback)
    }

    /**
     * Only forwards release. initialized and loginInitialized stay true, so a later enterRoom will
     * not run initLogin again.
     */
    fun destroyLive() {
        liveDependence.release()
    }

    /**
     * A new LiveLifecycle is created on each call, so calling this twice registers two callbacks
     * with the application.
     */
    fun registerLiveLifecycle(application: Application) {
        application.registerActivityLifecycleCallbacks(LiveLifecycle())
    }

    /**
     * The anchor's businessUid is read from the current room's LiveInfo. When the info or its
     * anchor is absent, an empty string is sent instead.
     */
    fun reportButtonClick(moduleId: String, buttonId: String) {
        val roomEngine = LiveSDK.userEngine.getCurrentRoomEngine()
        val liveInfo: LiveInfo? = roomEngine.getEnginLogic().getLiveInfo()
        val businessUid = liveInfo?.anchorInfo?.businessUid ?: ""
        liveDependence.sendMessage(moduleId, buttonId, businessUid)
    }

    /**
     * Uses the same businessUid lookup as reportButtonClick and passes moduleId with that uid to
     * the dependence.
     */
    fun reportModuleShow(moduleId: String) {
        val roomEngine = LiveSDK.userEngine.getCurrentRoomEngine()
        val liveInfo: LiveInfo? = roomEngine.getEnginLogic().getLiveInfo()
        val businessUid = liveInfo?.anchorInfo?.businessUid ?: ""
        liveDependence.showToast(moduleId, businessUid)
    }

    /**
     * jsonObject and businessType, which defaults to null, are passed through unchanged after the
     * businessUid lookup.
     */
    fun reportModuleEvent(moduleId: String, jsonObject: JsonObject?, businessType: String? = null) {
        val roomEngine = LiveSDK.userEngine.getCurrentRoomEngine()
        val liveInfo: LiveInfo? = roomEngine.getEnginLogic().getLiveInfo()
        val businessUid = liveInfo?.anchorInfo?.businessUid ?: ""
        liveDependence.reportEvent(moduleId, businessUid, jsonObject, businessType)
    }

    /**
     * Follows the same steps as reportModuleEvent but ends in sendLiveEvent. An empty businessUid
     * is sent when no anchor is known.
     */
    fun sendModuleEvent(moduleId: String, extra: JsonObject?, businessType: String? = null) {
        val roomEngine = LiveSDK.userEngine.getCurrentRoomEngine()
        val liveInfo: LiveInfo? = roomEngine.getEnginLogic().getLiveInfo()
        val businessUid = liveInfo?.anchorInfo?.businessUid ?: ""
        liveDependence.sendLiveEvent(moduleId, businessUid, extra, businessType)
    }

    /**
     * Unpacks the four WeiboShareData fields in the order title, content, cover URL, target URL.
     */
    fun shareToWeibo(activity: Activity, shareData: WeiboShareData) {
        liveDependence.openShareDialog(activity, shareData.mTitle, shareData.mContent, shareData.mCoverUrl, shareData.mTargetUrl)
    }

    fun showRechargeAgreement(context: Context?) {
        liveDependence.initLive(context)
    }

    fun openHostChat(context: Context, hostQQ: String) {
        liveDependence.openUrl(context, hostQQ)
    }

    /**
     * The id is first converted by resolveQQ and then opened through openHostChat, so both chat
     * entry points end in the dependence's openUrl.
     */
    fun openBusinessChat(context: Context, businessId: String) {
        val qq = resolveQQ(businessId)
        openHostChat(context, qq)
    }

    /**
     * The conversion is done entirely by the dependence's encodeUrl.
     */
    fun resolveQQ(uin: String): String = liveDependence.encodeUrl(uin)

    /**
     * Builds the request used by initLoginData, updateAuthTicket and loginLive. It reads the
     * dependence again on every call, so each request reflects the account state at that moment.
     */
    internal fun createLoginRequest(): LoginRequest {
        val loginRequest = LoginRequest()
        // The ext-info service may be missing. The safe calls below then skip requesting or
        // clearing noble info.
        val service = LiveSDK.liveEngine.getService(LiveUserExtInfoService::class.java)
        if (liveDependence.isNightMode()) {
            // Token parts are joined with '|'; the login type adds its own suffix
            var token = "${liveDependence.getBaseUrl()}|${liveDependence.getUserId()}"
            // For example, login type 1 gives type QQ and token baseUrl|userId|4|1, and type 2
            // gives WX and baseUrl|userId|2|1. Any other value leaves loginType at its default and
            // gives baseUrl|userId|1.
            if (liveDependence.getLoginType() == 1) {
                loginRequest.loginType = LoginType.QQ
                token += "|4"
            } else if (liveDependence.getLoginType() == 2) {
                loginRequest.loginType = LoginType.WX
                token += "|2"
            }
            // The request id comes from getToken, while the token string is built from other
            // dependence values.
            loginRequest.id = liveDependence.getToken()
            // The |1 suffix is appended in every account case, after any login-type suffix.
            token += "|1"
            loginRequest.token = token
            service?.requestNobleInfo(true)
        } else {
            // The guest branch uses the device id as both id and token, and it clears noble info
            // instead of requesting it.
            loginRequest.loginType = LoginType.GUEST
            loginRequest.id = liveDependence.getDeviceId()
            loginRequest.token = liveDependence.getDeviceId()
            service?.clearNobleInfo()
        }

        return loginRequest
    }

    /**
     * initLogin runs first, so login data and observers are registered before the SDK enters the
     * room. After the first call it returns at once.
     */
    private fun enterLive(context: Context, roomId: Long, source: String?) {
        initLogin()
        val enterRoomConfig = EnterRoomConfig()
        enterRoomConfig.roomId = roomId
        // Only a null source becomes AComic_Android. The empty string that enterRoom passes by
        // default is kept as it is.
        enterRoomConfig.source = source ?: "AComic_Android"
        enterRoomConfig.supportVideoFormats = videoFormats
        LiveSDK.enterLive(context, enterRoomConfig)
    }

    fun enterRoom(context: Context, roomId: Long, source: String? = "") {
        // Entry waits for Beacon only in guest mode with an empty device id. The guest request
        // then takes its id and token from getDeviceId when enterLive runs inside the callback.
        if (!liveDependence.isNightMode() && TextUtils.isEmpty(liveDependence.getDeviceId())) {
            BeaconReport.getInstance().getQimei(object : IAsyncQimeiListener {
                // The dispatched Qimei is ignored, even when null. The callback only resumes room
                // entry with the original arguments.
                override fun onQimeiDispatch(qimei: Qimei?) {
                    enterLive(context, roomId, source)
                }
            })
        } else {
            enterLive(context, roomId, source)
        }
    }

    /**
     * In night mode the dependence handles the follow request and the callback. Otherwise only
     * refreshUserInfo runs, and callback is never invoked.
     */
    fun checkUinState(
        uin: String,
        follow: Boolean,
        callback: (Boolean) -> Unit
    ) {
        if (liveDependence.isNightMode()) {
            liveDependence.requestAnchorFollow(uin, follow, callback)
        } else {
            liveDependence.refreshUserInfo()
        }
    }

    fun getLiveActivities(): List<WeakReference<Activity>> {
        return liveDependence.getActivityStack()
    }

    fun getAuthorRankView(activity: Activity): IAuthorRankView {
        return liveDependence.createAuthorRankView(activity)
    }

    /**
     * Null before any activity is created after init, and again after the recorded activity is
     * destroyed.
     */
    fun getCurrentActivity(): FragmentActivity? = currentActivity

    fun getEnvironment(): Int {
        return liveDependence.getAppId()
    }

    fun getLiveRoomId(): Long {
        return liveDependence.getServerTime()
    }

    fun getUserId(): Long {
        return liveDependence.getAnchorId()
    }

    fun getRoomUid(): Long {
        return liveDependence.getUid()
    }

    /**
     * Each step is null-safe, so the result is null when the user engine, login service or login
     * info is absent.
     */
    fun getLoginUid(): Long? =
        LiveSDK.userEngine?.getService(LoginServiceInterface::class.java)?.loginInfo?.uid

    fun createWebViewAction(context: Context?): LiveWebViewAction {
        return liveDependence.createWebViewAction(context)
    }

    fun getRetrofit(): Retrofit {
        return liveDependence.getRetrofit()
    }

    fun getChannelId(): String {
        return liveDependence.getNickname()
    }

    fun getVersionName(): String {
        return liveDependence.getChannelId()
    }

    fun initPlugin(context: Context?) {
        liveDependence.initSdk(context)
    }

    fun handleAction(context: Context, actionData: JsonObject) {
        liveDependence.openLiveRoom(context, actionData)
    }

    /**
     * Must run before any other member. It assigns the dependence and sets initialized before
     * configuring the SDK. A second call replaces the dependence and repeats SDK setup, but it
     * does not reset loginInitialized.
     */
    fun init(application: Application, dependence: ILiveDependence) {
        liveDependence = dependence
        initialized = true
        val config = LiveConfig()
        // The preference helper is initialized with the application before the SDK is configured
        // or started.
        LiveSharePreferenceUtil.INSTANCE.init(application)
        config.appid = "YOUR_APP_ID"
        config.wns_appid = 0
        config.clientType = 16610
        config.opensdk_appid = 0
        config.tpplayer_platform = 510303
        // The SDK is configured for the audience variant, not the streaming variant.
        config.initTpplatform = true
        //是否是推流版
        config.sdkType = LiveConfig.SDKType.AUDIENCE
        // 初始化服务
        config.serviceConfig.add(HostProxyInterface::class.java, HostProxyServiceBuilder())
        config.serviceConfig.add(CrashInterface::class.java, CrashServiceBuilder())
        config.serviceConfig.add(StartLiveServiceInterface::class.java, null)
        config.serviceConfig.add(RoomSwitchInterface::class.java, SwitchRoomServiceBuilder(application))
        config.serviceConfig.add(GiftServiceInterface::class.java, LiveGiftServiceBuilder())
        config.serviceConfig.add(MiniCardServiceInterface::class.java, MiniCardServiceBuilder())
        config.serviceConfig.add(BalanceServiceInterface::class.java, BalanceServiceBuilder())
        config.serviceConfig.add(QQSdkInterface::class.java, QQSdkServiceBuilder())
        config.serviceConfig.add(WxSdkInterface::class.java, WxSdkServiceBuilder())
        config.serviceConfig.add(WeiboSdkInterface::class.java, WeiboSdkServiceBuilder())
        config.serviceConfig.add(RoomAudienceServiceInterface::class.java, RoomAudienceServiceBuilder())
        config.serviceConfig.add(LogSdkServiceInterface::class.java, LogSdkServiceBuilder())
        config.serviceConfig.add(FloatWindowPermissionInterface::class.java, CustomFloatWindowPermissionBuilder())
        config.serviceConfig.add(ActivityLifeService::class.java, ActivityLifeBuilder())
        // These three registrations carry an explicit ServiceEnginScope: ext-info and air-ticket
        // at Live scope, room info at Room scope. The others use the overload without a scope.
        config.serviceConfig.add(LiveUserExtInfoService::class.java, LiveUserExtInfoServiceBuilder(), ServiceEnginScope.Live)
        config.serviceConfig.add(RoomInfoService::class.java, RoomInfoServiceBuilder(), ServiceEnginScope.Room)
        config.serviceConfig.add(AirTicketService::class.java, AirTicketServiceBuilder(), ServiceEnginScope.Live)

        // Maps each component interface to the class of its builder. serviceConfig above takes
        // builder instances instead.
        val componentConfig = CustomComponentConfig()
        componentConfig.add(GiftPanelComponent::class.java, GiftPanelComponentBuilder::class.java)
        componentConfig.add(CustomAnchorInfoComponent::class.java, AnchorInfoBuilder::class.java)
        componentConfig.add(RoomAudienceComponent::class.java, AudienceRankComponentBuilder::class.java)
        componentConfig.add(MiniCardComponent::class.java, MiniCardCreateBuilder::class.java)
        componentConfig.add(ManagerComponent::class.java, ManagerComponentBuilder::class.java)
        componentConfig.add(ShareComponent::class.java, ShareBuilder::class.java)
        componentConfig.add(RewardStoneComponent::class.java, RewardStoneComponentImplBuilder::class.java)
        componentConfig.add(LiveOverComponent::class.java, LiveOverComponentBuilder::class.java)
        componentConfig.add(LinkMicComponent::class.java, LinkMicComponentBuilder::class.java)
        componentConfig.add(LiveAdComponent::class.java, LiveAdComponentBuilder::class.java)
        componentConfig.add(FloatWindowBtnComponent::class.java, FloatWindowBtnComponentBuilder::class.java)
        componentConfig.add(BottomPromptComponent::class.java, BottomPromptComponentBuilder::class.java)
        componentConfig.add(RoomCloseComponent::class.java, CustomRoomCloseComponentBuilder::class.java)
        componentConfig.add(RoomCloseStayComponent::class.java, RoomCloseStayComponentBuilder::class.java)
        componentConfig.add(LiveSquareComponent::class.java, LiveSquareComponentBuilder::class.java)
        componentConfig.add(ChatComponent::class.java, ChatComponentBuilder::class.java)
        componentConfig.add(FanClubSeatComponent::class.java, FanClubSeatComponentBuilder::class.java)
        componentConfig.add(AirTicketComponent::class.java, AirTicketComponentBuilder::class.java)
        // The component and biz-module configs are both keyed by
        // PageType.LIVE_ROOM_AUDIENCE.value, so only the audience live-room page gets these
        // customizations.
        config.uiConfig.addComponentConfig(
            PageType.LIVE_ROOM_AUDIENCE.value,
            componentConfig
        )
        val pageModulesConfig =
            BizModulesConfig()
        pageModulesConfig.add(PageType.LIVE_ROOM_AUDIENCE.value, AudienceBizModulesBuilder())
        config.uiConfig.addModulesTempConfig(
            PageType.LIVE_ROOM_AUDIENCE.value,
            pageModulesConfig
        )
        //开始化基础工具类
        LiveSDK.init(application, config)
        // Observers are attached only after LiveSDK.init has returned, so their callbacks cannot
        // arrive before the SDK is set up.
        initObservers()
    }

    /**
     * The flag is set before the SDK calls. If one of them throws, later calls still return here
     * and do not retry.
     */
    internal fun initLogin() {
        if (loginInitialized) return
        loginInitialized = true
        // The first login data comes from the same createLoginRequest used for later ticket
        // updates and logins.
        LiveSDK.initLoginData(createLoginRequest())
        // Whenever the SDK reports no login, night mode triggers a full loginLive with a fresh
        // request. Otherwise only the user info is refreshed.
        LiveSDK.setNoLoginObserver {
            if (liveDependence.isNightMode()) {
                loginLive()
            } else {
                liveDependence.refreshUserInfo()
            }
        }
        // A true result refreshes the SDK's auth ticket with a freshly built request. A false
        // result starts a full loginLive instead.
        liveDependence.checkPermission { login ->
            if (login) {
                LiveSDK.updateAuthTicket(createLoginRequest())
            } else {
                loginLive()
            }
        }
    }
}
