/*
 * Builds the live-room gift panel. build() first pulls every needed service from the live, room
 * and user accessors into fields, then creates a GiftPanelComponentImpl and hands it an adapter
 * object that serves those services and performs the panel's network work. Gift lists flow from
 * queryAllGifts through the gift service and convertToUiModel into the panel's callback. Sends
 * flow from sendGift through eventToMessage to presentGift, with quality reports at start and on
 * each outcome. The adapter reads the fields with !!, so its methods rely on initServiceInterface
 * having filled them during build().
 */
package com.qq.ac.android.live.gift

import android.text.TextUtils
import android.widget.Toast

import com.qq.ac.android.live.balance.bean.LiveBalanceInfo
import com.qq.ac.android.live.balance.bean.QueryBalanceInfo
import com.qq.ac.android.live.gift.bean.AnchorGiftInfo
import com.qq.ac.android.live.gift.bean.AnchorPanelGiftInfo
import com.qq.ac.android.live.gift.bean.PanelSendGiftInfo
import com.qq.ac.android.live.noble.LiveUserExtInfoService
import com.qq.ac.android.live.roominfo.RoomInfoService
import com.tencent.falco.base.libapi.activitylife.ActivityLifeService
import com.tencent.falco.base.libapi.channel.ChannelInterface
import com.tencent.falco.base.libapi.datareport.DataReportInterface
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface
import com.tencent.falco.base.libapi.http.HttpInterface
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface
import com.tencent.falco.base.libapi.log.LogInterface
import com.tencent.falco.base.libapi.login.LoginServiceInterface
import com.tencent.falco.base.libapi.login.NoLoginObserver
import com.tencent.falco.base.libapi.toast.ToastInterface
import com.tencent.falco.utils.StringUtil
import com.tencent.ilive.base.component.BaseComponentBuilder
import com.tencent.ilive.enginemanager.BizEngineMgr
import com.tencent.ilive.giftpanelcomponent_interface.callback.ChargeCallback
import com.tencent.ilive.giftpanelcomponent_interface.callback.GiftPanelResProvider
import com.tencent.ilive.giftpanelcomponent_interface.callback.UiServiceCallback
import com.tencent.ilive.giftpanelcomponent_interface.callbacksimple.SimpleUiServiceCallback
import com.tencent.ilive.giftpanelcomponent_interface.model.GiftUserInfo
import com.tencent.ilive.giftpanelcomponent_interface.model.OpenPanelReq
import com.tencent.ilive.giftpanelcomponent_interface.model.PanelSendGiftEvent
import com.tencent.ilive.giftpanelcomponent_interface.model.QueryAllGiftRsp
import com.tencent.ilivesdk.balanceservice_interface.BalanceServiceInterface
import com.tencent.ilivesdk.balanceservice_interface.QueryTBalanceReq
import com.tencent.ilivesdk.balanceservice_interface.QueryTBalanceRsp
import com.tencent.ilivesdk.giftservice_interface.GiftServiceInterface
import com.tencent.ilivesdk.giftservice_interface.model.GiftInfo
import com.tencent.ilivesdk.giftservice_interface.model.GiftMessage
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface
import com.tencent.ilivesdk.qualityreportservice_interface.AudQualityServiceInterface
import com.tencent.ilivesdk.qualityreportservice_interface.QualityReportServiceInterface
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface
import com.tencent.ilivesdk.userinfoservice_interface.UserInfoServiceInterface

import java.util.HashMap
import java.util.Locale

import org.json.JSONException

/**
 * Holds the services resolved in initServiceInterface, plus a lazily built gift-logo URL format
 * that stays cached for the builder's lifetime.
 */
class GiftPanelComponentBuilder : BaseComponentBuilder() {
    private var giftService: GiftServiceInterface? = null
    private var appGeneralInfoService: AppGeneralInfoService? = null
    private var audQualityService: AudQualityServiceInterface? = null
    private var liveConfigService: LiveConfigServiceInterface? = null
    private var userInfoService: UserInfoServiceInterface? = null
    private var roomService: RoomServiceInterface? = null
    private var balanceService: BalanceServiceInterface? = null
    private var activityLifeService: ActivityLifeService? = null
    private var channel: ChannelInterface? = null
    private var dataReport: DataReportInterface? = null
    private var http: HttpInterface? = null
    private var logger: LogInterface? = null
    private var hostProxy: HostProxyInterface? = null
    private var imageLoader: ImageLoaderInterface? = null
    private var toast: ToastInterface? = null
    private var giftLogoUrlFormat: String? = null
    private var liveUserExtInfoService: LiveUserExtInfoService? = null

    /**
     * Service lookup must come before the adapter is created, because every adapter method
     * dereferences the fields without a null fallback.
     */
    override fun build(): Any {
        initServiceInterface()
        val giftPanelComponent = GiftPanelComponentImpl()
        giftPanelComponent.init(object : CustomGiftPanelComponentAdapter {
            override fun getAppGeneralInfoService(): AppGeneralInfoService {
                return this@GiftPanelComponentBuilder.appGeneralInfoService!!
            }

            override fun getLiveUserExtInfoService(): LiveUserExtInfoService? {
                return this@GiftPanelComponentBuilder.liveUserExtInfoService
            }

            override fun getRoomInfoService(): RoomInfoService? {
                // Unlike most getters here, this is fetched on each call and yields null when
                // there is no room accessor.
                return getRoomAccessor()?.getService(RoomInfoService::class.java)
            }

            override fun getActivityLifeService(): ActivityLifeService {
                return this@GiftPanelComponentBuilder.activityLifeService!!
            }

            override fun getChannel(): ChannelInterface {
                return this@GiftPanelComponentBuilder.channel!!
            }

            override fun getDataReport(): DataReportInterface {
                return this@GiftPanelComponentBuilder.dataReport!!
            }

            override fun getGiftLogoUrl(
                giftIcon: String,
                timestamp: Long
            ): String {
                // Empty icon names short-circuit to an empty URL, so no format lookup or caching
                // happens for them.
                if (StringUtil.isEmpty(giftIcon)) {
                    return ""
                }
                // The format is resolved only once. Later calls reuse giftLogoUrlFormat even if
                // the live config changes.
                if(TextUtils.isEmpty(giftLogoUrlFormat)){
                    var giftLogoPic:String? = null
                    try {
                        // Reads gift_logo_pic from the common_urls config. An empty value is
                        // turned into null, so the built-in format below is used instead.
                        liveConfigService!!.getJson("common_urls")?.let {
                            giftLogoPic = it["gift_logo_pic"] as String
                            if(TextUtils.isEmpty(giftLogoPic)){
                                giftLogoPic = null
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    if(TextUtils.isEmpty(giftLogoPic)){
                        // The fallback format has a %s slot for the icon and a %d slot for the
                        // timestamp, which matches the argument order used below.
                        giftLogoPic = "https://static.example/resource/%s?timastamp=%d"
                    }
                    giftLogoUrlFormat = giftLogoPic
                }
                // For example, a format ending in %s?timastamp=%d with icon abc and timestamp 42
                // yields a URL ending in abc?timastamp=42. A fixed locale keeps number formatting
                // the same across device settings.
                return String.format(Locale.CHINA,giftLogoUrlFormat!!, giftIcon, timestamp)
            }

            override fun getGiftUserInfo(): GiftUserInfo {
                val info = GiftUserInfo()
                // Self info is the first choice for sender fields. Without it, the sender falls
                // back to login info, with "-" as the name and an empty head URL.
                if (null != userInfoService!!.getSelfInfo()) {
                    info.mSenderUid = userInfoService!!.getSelfInfo().uid
                    info.mSenderBusinessUid = userInfoService!!.getSelfInfo().businessUid
                    info.mSenderClientType = userInfoService!!.getSelfInfo().clientType
                    info.mSenderName = userInfoService!!.getSelfInfo().nick
                    info.mSenderHeadUrl = userInfoService!!.getSelfInfo().headUrl
                } else {
                    // In this branch the client type comes from the app general info service
                    // rather than from a user record.
                    val loginService =
                        BizEngineMgr.getInstance().getUserEngine().getService(
                            LoginServiceInterface::class.java
                        )
                    info.mSenderUid = loginService.getLoginInfo().uid
                    info.mSenderBusinessUid = loginService.getLoginInfo().businessUid
                    info.mSenderClientType = appGeneralInfoService!!.getClientType()
                    info.mSenderName =
                        "-"
                    info.mSenderHeadUrl = ""
                }
                // The receiver is always the current room's anchor, taken from the room service's
                // live info.
                info.mReceiverUid = roomService!!.getLiveInfo().anchorInfo.uid
                info.mReceiverName = roomService!!.getLiveInfo().anchorInfo.nickName
                return info
            }

            override fun getHttp(): HttpInterface {
                return this@GiftPanelComponentBuilder.http!!
            }

            override fun getImageLoaderInterface(): ImageLoaderInterface {
                return imageLoader!!
            }

            override fun getLogger(): LogInterface {
                return this@GiftPanelComponentBuilder.logger!!
            }

            /**
             * 当前场景使用的业务礼物资源提供
             */
            override fun getResProvider(): GiftPanelResProvider {
                // A new resource provider is created on every call, so nothing is shared between
                // callers.
                return GiftResProvider()
            }

            override fun getRoomId(): Long {
                return roomService!!.getLiveInfo().roomInfo.roomId
            }

            override fun getToast(): ToastInterface {
                return this@GiftPanelComponentBuilder.toast!!
            }

            override fun queryAllGifts(
                req: OpenPanelReq,
                serviceCallback: UiServiceCallback
            ) {
                // Delegates to the builder's private query, which converts the service result
                // before reporting it to the panel.
                queryAllGiftsInfo(req, serviceCallback)
            }

            override fun onChargeJump(chargeCallback: ChargeCallback) {

            }

            override fun queryTBalance(callback: UiServiceCallback) {
                balanceService!!.queryTBalance(
                    QueryTBalanceReq(), object : BalanceServiceInterface.QueryTBalanceCallback {
                        override fun onFail(errCode: Int, errMsg: String) {
                            // Only error code 17 triggers a no-login notice, with reason
                            // TICKET_EXPIRED. Other failure codes do nothing here.
                            if (errCode == 17) {
                                getUserAccessor().getService(
                                    LoginServiceInterface::class.java
                                )
                                    .notifyNoLogin(NoLoginObserver.NoLoginReason.TICKET_EXPIRED)
                            }
                        }

                        override fun onGetBalance(rsp: QueryTBalanceRsp) {
                            callback?.onQueryTBalance(LiveBalanceInfo().apply {
                                // The response is cast to QueryBalanceInfo to read balance.
                                // transBalance is then read through the same, now smart-cast,
                                // reference.
                                balance = (rsp as QueryBalanceInfo).balance
                                transBalance = rsp.transBalance
                            })
                        }
                    })
            }

            override fun sendGift(event: PanelSendGiftEvent, uiServiceCallback: SimpleUiServiceCallback) {
                // The start report is paired with exactly one of the success or failure reports in
                // the callback below.
                audQualityService!!.reportSendGiftStart(event.mGiftId)
                // 构建发送协议
                val giftMessage = GiftMessage()
                // Copies the panel event's fields into the outgoing protocol message before it is
                // sent.
                eventToMessage(event, giftMessage)

                giftService!!.presentGift(
                    giftMessage, object : GiftServiceInterface.SimpleOnPresentGiftCallback() {
                        override fun onFail(errCode: Int, errMsg: String) {
                            // Service-level failures are reported with the real error code, logged
                            // and toasted. The UI callback is not invoked on this path.
                            audQualityService!!.reportSendGiftFail(event.mGiftId, errCode)
                            logger!!.e("GiftPanel", "sendGift--onFail--errCode=$errCode;errMsg=$errMsg")
                            toast!!.showToast("送礼失败：$errMsg",Toast.LENGTH_LONG)
                        }

                        override fun onPresentGift(giftMessage: GiftMessage) {
                            // Success is reported using the gift id from the returned message, not
                            // from the original event.
                            audQualityService!!.reportSendGiftSuc(giftMessage.mGiftId)
                            // 回调UI
                            uiServiceCallback?.onPresentGift(PanelSendGiftInfo().apply {
                                mBalance = giftMessage.mBalance
                                parseTransparentMsg(giftMessage)
                            })
                        }

                        override fun onPresentGiftFail(giftMessage: GiftMessage) {
                            // Here the quality report uses -1 as the error code, since this
                            // callback carries no code.
                            audQualityService!!.reportSendGiftFail(giftMessage.mGiftId, -1)
                            // 回调UI
                            uiServiceCallback?.onPresentGiftFail(PanelSendGiftEvent().apply {
                                mBalance = giftMessage.mBalance
                            })
                        }
                    })
            }
        })
        return giftPanelComponent
    }

    /**
     * 将礼物服务返回的数据转换为礼物面板的 UI 模型
     */
    private fun convertToUiModel(
        originGiftsMap: Map<Int, List<GiftInfo>>,
        tabName: List<com.tencent.ilivesdk.giftservice_interface.model.TabInfo>
    ): QueryAllGiftRsp {
        // Tabs are copied one-to-one in their given order, mapping type to tab id and name to tab
        // name.
        val rsp = QueryAllGiftRsp().apply {
            mTabList =
                tabName.map {
                    com.tencent.ilive.giftpanelcomponent_interface.model.TabInfo().apply {
                        mTabId = it.type
                        mTabName = it.name
                    }
                }.toMutableList()
            mGiftTypeMap = HashMap()
        }
        // Gifts from all source lists are regrouped by each gift's own mTabId, not by the source
        // map's key. For example, gifts a(tab 1), b(tab 2) and c(tab 1) end up as {1: [a, c], 2:
        // [b]}, preserving encounter order within each tab.
        originGiftsMap.values.forEach {
            it.map { AnchorPanelGiftInfo().apply {
                mTabId = it.mTabId
                mGiftId = it.mGiftId
                mGiftName = it.mGiftName
                mPriority = it.mPriority
                mSmallIcon = it.mSmallIcon
                mBigIcon = it.mBigIcon
                mTimestamp =  it.mTimestamp
                mGiftType = it.mGiftType
                mPrice = it.mPrice
                mTagUrl = it.mTagUrl
                // Each gift must be an AnchorGiftInfo. After the cast, priceType and buzPrice are
                // read through the smart-cast reference.
                giftType = (it as AnchorGiftInfo).priceType
                stoneBalance = it.buzPrice}

            }.forEach {
                // A tab's list is created the first time that tab id appears and reused for later
                // gifts with the same id.
                var clientRealGiftList = rsp.mGiftTypeMap.get(it.mTabId)
                if (clientRealGiftList == null) {
                    clientRealGiftList = ArrayList()
                    rsp.mGiftTypeMap.put(it.mTabId, clientRealGiftList)
                }
                clientRealGiftList.add(it)
            }
        }
        return rsp
    }

    private fun eventToMessage(event: PanelSendGiftEvent, sendMsg: GiftMessage) {
        // The anchor id is set to the same value as the play uid taken from the event.
        sendMsg.mPlayUid = event.mPlayUin
        sendMsg.mAnchorId = sendMsg.mPlayUid
        sendMsg.mRoomId = event.mRoomId
        sendMsg.mSubRoomId = event.mSubRoomId
        sendMsg.mGiftType = event.mGiftType
        sendMsg.mGiftId = event.mGiftId
        // The gift count sent is the count for the current combo send, while the combo total and
        // sequence are copied separately.
        sendMsg.mGiftNum = event.mComboCurrSendCount
        sendMsg.mComboCount = event.mComboCount
        sendMsg.mComboSeq = event.mComboSeq
        sendMsg.mFromType = event.mFromType
    }

    private fun initServiceInterface(){
        // Most services come from the live accessor. The gift, balance and room services come from
        // the room accessor, and user info comes from the user accessor.
        channel = liveAccessor.getService(ChannelInterface::class.java)
        dataReport = liveAccessor.getService(DataReportInterface::class.java)
        http = liveAccessor.getService(HttpInterface::class.java)
        logger = liveAccessor.getService(LogInterface::class.java)
        activityLifeService = liveAccessor.getService(ActivityLifeService::class.java)
        appGeneralInfoService = liveAccessor.getService(AppGeneralInfoService::class.java)
        imageLoader = liveAccessor.getService(ImageLoaderInterface::class.java)
        toast = liveAccessor.getService(ToastInterface::class.java)
        liveConfigService = liveAccessor.getService(LiveConfigServiceInterface::class.java)
        // The room accessor is dereferenced with !!, so building without one throws.
        giftService = getRoomAccessor()!!.getService(GiftServiceInterface::class.java)
        balanceService = getRoomAccessor()!!.getService(BalanceServiceInterface::class.java)
        userInfoService = getUserAccessor().getService(UserInfoServiceInterface::class.java)
        roomService = getRoomAccessor()!!.getService(RoomServiceInterface::class.java)
        hostProxy = liveAccessor.getService(HostProxyInterface::class.java)
        liveUserExtInfoService = liveAccessor.getService(LiveUserExtInfoService::class.java)
        // Only the audience quality reporter is kept, taken from the quality report service.
        audQualityService = liveAccessor.getService(QualityReportServiceInterface::class.java).audQualityReporter
    }

    private fun queryAllGiftsInfo(param: OpenPanelReq, callback: UiServiceCallback){
        // The query uses the room id and room type carried by the panel's request, not the values
        // from roomService.
        giftService!!.queryAllGiftsInfo(param.getRoomId(),
            param.getRoomType(),
            object: GiftServiceInterface.OnQueryAllGiftsInfoCallback{
                override fun onGetAllGiftsInfo(
                    giftMap: MutableMap<Int, MutableList<GiftInfo>>,
                    mTabInfoList: List<com.tencent.ilivesdk.giftservice_interface.model.TabInfo>
                ) {
                    // The service result is converted and then passed straight to the panel's
                    // callback.
                    val queryAllGiftRsp = convertToUiModel(giftMap, mTabInfoList)
                    callback.onQueryAllGifts(queryAllGiftRsp)
                }

                // callback.onQueryAllGifts is not called when the query fails; the failure is
                // logged and shown as a toast.
                override fun onFail(errCode: Int, errMsg: String) {
                    logger!!.e("GiftPanel", "queryAllGiftsInfo--onFail--errCode=$errCode;errMsg=$errMsg")
                    toast!!.showToast("礼物列表加载失败：$errMsg", Toast.LENGTH_LONG)
                }

            })
    }
}
