/*
 * Builds the gift panel component: build() loads platform, room and user services into fields,
 * then gives a new GiftPanelComponentImpl an anonymous adapter. The component calls that adapter
 * back for resources, gift lists, balance, gift sending, sender and room data, logo URLs and
 * charging. Gift lists go from the adapter to the gift service and come back through
 * convertToUiModel, which reshapes service models into panel models before the UI callback sees
 * them. Sending turns a panel event into a GiftMessage via eventToMessage and reports start,
 * success and failure to the audience quality reporter. Every adapter method reads the service
 * fields, so initServiceInterface has to run before the component can use the adapter, as build()
 * arranges.
 */
package com.tencent.ilive.components.giftpanelcomponent;

import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.tencent.falco.base.libapi.activitylife.ActivityLifeService;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.hostproxy.HostChargeCallback;
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.login.NoLoginObserver;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.utils.StringUtil;
import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.giftpanelcomponent.GiftPanelComponentImpl;
import com.tencent.ilive.giftpanelcomponent_interface.GiftPanelComponent;
import com.tencent.ilive.giftpanelcomponent_interface.GiftPanelComponentAdapter;
import com.tencent.ilive.giftpanelcomponent_interface.callback.ChargeCallback;
import com.tencent.ilive.giftpanelcomponent_interface.callback.GiftPanelResProvider;
import com.tencent.ilive.giftpanelcomponent_interface.callback.UiServiceCallback;
import com.tencent.ilive.giftpanelcomponent_interface.callbacksimple.SimpleGiftPanelResProvider;
import com.tencent.ilive.giftpanelcomponent_interface.callbacksimple.SimpleUiServiceCallback;
import com.tencent.ilive.giftpanelcomponent_interface.model.BalanceInfo;
import com.tencent.ilive.giftpanelcomponent_interface.model.GiftUserInfo;
import com.tencent.ilive.giftpanelcomponent_interface.model.OpenPanelReq;
import com.tencent.ilive.giftpanelcomponent_interface.model.PanelGiftInfo;
import com.tencent.ilive.giftpanelcomponent_interface.model.PanelSendGiftEvent;
import com.tencent.ilive.giftpanelcomponent_interface.model.QueryAllGiftRsp;
import com.tencent.ilivesdk.balanceservice_interface.BalanceServiceInterface;
import com.tencent.ilivesdk.balanceservice_interface.QueryTBalanceReq;
import com.tencent.ilivesdk.balanceservice_interface.QueryTBalanceRsp;
import com.tencent.ilivesdk.giftservice_interface.GiftServiceInterface;
import com.tencent.ilivesdk.giftservice_interface.model.GiftInfo;
import com.tencent.ilivesdk.giftservice_interface.model.GiftMessage;
import com.tencent.ilivesdk.giftservice_interface.model.TabInfo;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.ilivesdk.qualityreportservice_interface.AudQualityServiceInterface;
import com.tencent.ilivesdk.qualityreportservice_interface.QualityReportServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.ilivesdk.userinfoservice_interface.UserInfoServiceInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The service fields are assigned only in initServiceInterface and are read each time an adapter
 * method runs, not copied into the adapter, so they hold whatever the accessors returned at the
 * latest build() call.
 */
public class GiftPanelCreateBuilder extends BaseComponentBuilder {

    private HostProxyInterface mHostProxyInterface;
    private ChannelInterface mChannelInterface;
    private LiveConfigServiceInterface mConfigServiceInterface;
    private GiftServiceInterface mGiftServiceInterface;
    private BalanceServiceInterface mBalanceServiceInterface;
    private DataReportInterface mDataReportInterface;
    private HttpInterface mHttpInterface;
    private LogInterface mLogInterface;
    private ToastInterface mToastInterface;
    private ActivityLifeService mActivityLifeService;
    private ImageLoaderInterface mImageLoaderInterface;
    private AppGeneralInfoService mAppGeneralInfoService;
    private RoomServiceInterface mRoomServiceInterface;
    private UserInfoServiceInterface mUserInfoServiceInterface;
    /**
     * Audience-side quality reporter, taken from QualityReportServiceInterface; sendGift reports
     * start, success and failure of each send to it, keyed by gift id.
     */
    private AudQualityServiceInterface audQualityServiceInterface;
    /**
     * Format pattern for gift logo URLs, with a string slot for the icon path and an integer slot
     * for the timestamp. Starts null and is resolved on the first getGiftLogoUrl call that has a
     * non-empty url, then reused.
     */
    private String mGiftLogoUrlPrefix;

    @Override
    public Object build() {

        // Runs on every build and overwrites all service fields; a component built earlier by this
        // same builder also sees the new values, because its adapter reads the same fields.
        initServiceInterface();
        GiftPanelComponent component = new GiftPanelComponentImpl();

        component.init(new GiftPanelComponentAdapter() {
            @Override
            public GiftPanelResProvider getResProvider() {
                // A fresh provider is returned on each call; 0 as a ColorInt is fully transparent,
                // and 0 is not a valid Android resource ID, so neither value points at a real
                // color or drawable resource.
                return new SimpleGiftPanelResProvider() {
                    @ColorInt
                    @Override
                    public int getChargeTvColor() {
                        return 0;
                    }

                    @DrawableRes
                    @Override
                    public int getCoinResId() {
                        return 0;
                    }
                };
            }

            @Override
            public void queryAllGifts(OpenPanelReq req, final UiServiceCallback callback) {
                // With no callback there is nowhere to deliver the result, so the gift service is
                // not queried at all.
                if (callback == null) {
                    return;
                }
                queryAllGiftsInfo(req, callback);
            }

            @Override
            public void queryTBalance(final UiServiceCallback callback) {
                // The request is sent with no fields set; the balance service works out the
                // current user's balance itself.
                QueryTBalanceReq req = new QueryTBalanceReq();
                mBalanceServiceInterface.queryTBalance(req, new BalanceServiceInterface.QueryTBalanceCallback() {
                    @Override
                    public void onGetBalance(QueryTBalanceRsp rsp) {
                        // 向页面投递"金币余额"更新事件
                        if (callback != null) {
                            // Only the balance and save amount are copied from the service
                            // response into the panel model.
                            BalanceInfo info = new BalanceInfo();
                            info.mBalance = rsp.mBalance;
                            info.mSaveAmt = rsp.mSaveAmt;
                            callback.onQueryTBalance(info);
                        }
                    }

                    @Override
                    public void onFail(int i, String s) {
                        // Only error code 17 is handled: it tells the login service the user is
                        // not logged in, with reason TICKET_EXPIRED. Any other failure is ignored,
                        // and the UI callback gets no answer.
                        if (i == 17) {
                            LoginServiceInterface login = getUserAccessor().getService(LoginServiceInterface.class);
                            login.notifyNoLogin(NoLoginObserver.NoLoginReason.TICKET_EXPIRED);
                        }
                    }
                });

            }

            @Override
            public void sendGift(PanelSendGiftEvent event, final SimpleUiServiceCallback uiServiceCallback) {
                // The start report uses the panel event's gift id, before the message is built, so
                // a send that fails at the transport level still has a matching start record.
                audQualityServiceInterface.reportSendGiftStart(event.mGiftId);
                GiftMessage msg = new GiftMessage();
                // Copies room, gift, count and combo fields from the panel event into the message
                // the gift service sends.
                eventToMessage(event, msg);
                mGiftServiceInterface.presentGift(msg, new GiftServiceInterface.SimpleOnPresentGiftCallback() {
                    @Override
                    public void onPresentGift(GiftMessage msg) {
                        // Here msg is the message the service passes back, which shadows the outer
                        // msg; its gift id and balance are what get reported.
                        audQualityServiceInterface.reportSendGiftSuc(msg.mGiftId);
                        if (uiServiceCallback != null) {
                            // The reply event is new and carries only the post-send balance; none
                            // of the original event's fields are copied back.
                            PanelSendGiftEvent event = new PanelSendGiftEvent();
                            event.mBalance = msg.mBalance;
                            uiServiceCallback.onPresentGift(event);
                        }

                    }

                    @Override
                    public void onPresentGiftFail(GiftMessage msg) {
                        // A business-level failure is reported with error code -1, while onFail
                        // below passes the service's own errCode.
                        audQualityServiceInterface.reportSendGiftFail(msg.mGiftId,-1);
                        if (uiServiceCallback != null) {
                            // Unlike success, a failure reply also carries the service's error
                            // code and message, so the panel can show why the send was refused.
                            PanelSendGiftEvent event = new PanelSendGiftEvent();
                            event.mBalance = msg.mBalance;
                            event.sendGiftErrorCode = msg.sendGiftErrorCode;
                            event.sendGiftErrorMsg = msg.sendGiftErrorMsg;
                            uiServiceCallback.onPresentGiftFail(event);
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // No GiftMessage comes back on this path, so the outer event's gift id is
                        // reported. The UI callback is not invoked here; the user only sees a
                        // toast, and the error is logged.
                        audQualityServiceInterface.reportSendGiftFail(event.mGiftId, errCode);
                        String text = "sendGift--onFail--errCode=" + errCode + ";errMsg=" + errMsg;
                        mLogInterface.e("GiftPanel", text);
                        mToastInterface.showToast("送礼失败：" + errMsg, 1);
                    }
                });

            }

            @Override
            public ChannelInterface getChannel() {
                return mChannelInterface;
            }

            @Override
            public DataReportInterface getDataReport() {
                return mDataReportInterface;
            }

            @Override
            public HttpInterface getHttp() {
                return mHttpInterface;
            }

            @Override
            public LogInterface getLogger() {
                return mLogInterface;
            }

            @Override
            public ToastInterface getToast() {
                return mToastInterface;
            }

            @Override
            public ActivityLifeService getActivityLifeService() {
                return mActivityLifeService;
            }

            @Override
            public ImageLoaderInterface getImageLoaderInterface() {
                return mImageLoaderInterface;
            }

            @Override
            public AppGeneralInfoService getAppGeneralInfoService() {
                return mAppGeneralInfoService;
            }

            @Override
            public GiftUserInfo getGiftUserInfo() {
                GiftUserInfo userInfo = new GiftUserInfo();
                // The self info is read again for each field. If it is null, the sender is built
                // from login data instead.
                if (mUserInfoServiceInterface.getSelfInfo() != null) {
                    userInfo.mSenderUid = mUserInfoServiceInterface.getSelfInfo().uid;
                    userInfo.mSenderBusinessUid = mUserInfoServiceInterface.getSelfInfo().businessUid;
                    userInfo.mSenderClientType = mUserInfoServiceInterface.getSelfInfo().clientType;

                    userInfo.mSenderName = mUserInfoServiceInterface.getSelfInfo().nick;
                    userInfo.mSenderHeadUrl = mUserInfoServiceInterface.getSelfInfo().headUrl;
                } else {
                    // Fallback path: the uid and business uid come from the login info of the user
                    // engine, and the client type comes from general app info.
                    LoginServiceInterface service = BizEngineMgr.getInstance().getUserEngine().getService(LoginServiceInterface.class);
                    userInfo.mSenderUid = service.getLoginInfo().uid;
                    userInfo.mSenderBusinessUid = service.getLoginInfo().businessUid;
                    userInfo.mSenderClientType = mAppGeneralInfoService.getClientType();
                    // With no profile, the sender gets "-" as a name and an empty head URL.
                    userInfo.mSenderName = "-";
                    userInfo.mSenderHeadUrl = "";
                }
                // The receiver is always the room's anchor, taken from the current live info,
                // whichever branch filled in the sender.
                userInfo.mReceiverUid = mRoomServiceInterface.getLiveInfo().anchorInfo.uid;
                userInfo.mReceiverName = mRoomServiceInterface.getLiveInfo().anchorInfo.getNickName();
                return userInfo;
            }

            @Override
            public long getRoomId() {
                // Reads the room id from the live info on every call, so it follows room changes
                // without any caching.
                return mRoomServiceInterface.getLiveInfo().roomInfo.roomId;
            }

            @Override
            public String getGiftLogoUrl(String url, long timeStamp) {
                // An empty icon path returns an empty string at once, without reading remote
                // config or caching a pattern.
                if (StringUtil.isEmpty(url)) {
                    return "";
                }
                // The pattern is resolved only while nothing is cached. Once set, it is never
                // re-read from config for the life of this builder.
                if (TextUtils.isEmpty(mGiftLogoUrlPrefix)) {
                    String urlFromRemoteConfig = null;
                    try {
                        // The pattern comes from the "gift_logo_pic" key of the "common_urls"
                        // remote config object. An empty value counts as missing.
                        JSONObject jsonConfig = mConfigServiceInterface.getJson("common_urls");
                        if (jsonConfig != null) {
                            // org.json get throws JSONException when the key is absent; that is
                            // caught below and leads to the built-in pattern.
                            urlFromRemoteConfig = (String) jsonConfig.get("gift_logo_pic");
                            if (TextUtils.isEmpty(urlFromRemoteConfig)) {
                                urlFromRemoteConfig = null;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Falls back to the built-in pattern whenever config gave nothing usable, so
                    // the cached value is never empty.
                    if (TextUtils.isEmpty(urlFromRemoteConfig)) {
                        urlFromRemoteConfig = "https://static.example/resource/%s?timastamp=%d";
                    }
                    // Because the fallback is non-empty, this assignment makes the cache check
                    // above false for all later calls.
                    mGiftLogoUrlPrefix = urlFromRemoteConfig;
                }
                // Fills the path into the string slot and the timestamp into the integer slot. For
                // example, url "a.png" and timestamp 1600 give the pattern with "a.png" and "1600"
                // in place. The fixed locale keeps the digits the same whatever locale the device
                // uses.
                return String.format(Locale.CHINA, mGiftLogoUrlPrefix, url, timeStamp);
            }

            @Override
            public void onChargeJump(final ChargeCallback chargeCallback) {
                // The toast is shown before checking for a host handler, so it appears even when
                // no charge flow can start.
                getToast().showToast("点击充值");
                // If the host has no SDK event interface, chargeCallback is never called and the
                // panel gets no charge result.
                if (mHostProxyInterface.getSdkEventInterface() != null) {
                    mHostProxyInterface.getSdkEventInterface().onChargeJump(new HostChargeCallback() {
                        @Override
                        public void onChargeOk(long coinAmt) {
                            // The host's result is passed straight to the panel: the charged coin
                            // amount on success, or the error code and message on failure.
                            chargeCallback.onChargeOk(coinAmt);
                        }

                        @Override
                        public void onChargeError(int i, String s) {
                            chargeCallback.onChargeError(i, s);
                        }
                    });
                }
            }
        });

        return component;
    }

    /**
     * Both arguments must be non-null. Tabs keep their input order, while gift lists are regrouped
     * by each gift's own tab id rather than by the incoming map key.
     */
    private QueryAllGiftRsp convertToUiModel(Map<Integer, List<GiftInfo>> listMap, List<TabInfo> infos) {
        QueryAllGiftRsp panelGiftRsp = new QueryAllGiftRsp();
        //tab info
        panelGiftRsp.mTabList = new ArrayList<>();
        // Each service tab becomes a panel tab: type maps to mTabId and name to mTabName. An empty
        // list gives an empty, non-null mTabList.
        for (TabInfo webInfo : infos) {
            com.tencent.ilive.giftpanelcomponent_interface.model.TabInfo panelInfo =
                    new com.tencent.ilive.giftpanelcomponent_interface.model.TabInfo();
            panelInfo.mTabId = webInfo.type;
            panelInfo.mTabName = webInfo.name;
            panelGiftRsp.mTabList.add(panelInfo);
        }

        panelGiftRsp.mGiftTypeMap = new HashMap<Integer, List<PanelGiftInfo>>();
        for (Map.Entry<Integer, List<GiftInfo>> entry : listMap.entrySet()) {
            List<GiftInfo> webGiftInfos = entry.getValue();
            // Only the listed fields are copied. Panel fields such as effect lists keep their
            // defaults.
            for (GiftInfo info : webGiftInfos) {
                PanelGiftInfo panelGiftInfo = new PanelGiftInfo();
                // The gift's own tab id is used as the grouping key. For example, a gift with
                // mTabId 2 found under map key 1 lands in the list for key 2.
                int mTabId = info.mTabId;
                panelGiftInfo.mTabId = info.mTabId;
                panelGiftInfo.mGiftId = info.mGiftId;
                panelGiftInfo.mGiftName = info.mGiftName;
                panelGiftInfo.mPriority = info.mPriority;
                panelGiftInfo.mSmallIcon = info.mSmallIcon;
                panelGiftInfo.mBigIcon = info.mBigIcon;
                panelGiftInfo.mTimestamp = info.mTimestamp;
                panelGiftInfo.mGiftType = info.mGiftType;
                panelGiftInfo.mPrice = info.mPrice;
                panelGiftInfo.mTagUrl = info.mTagUrl;

                // Creates the list on first use for each tab id, so the output has only keys that
                // have at least one gift. Within a key, gifts follow the map's iteration order and
                // then list order.
                List<PanelGiftInfo> panelGiftInfos = panelGiftRsp.mGiftTypeMap.get(mTabId);
                if (panelGiftInfos == null) {
                    panelGiftInfos = new ArrayList<PanelGiftInfo>();
                    panelGiftRsp.mGiftTypeMap.put(mTabId, panelGiftInfos);
                }
                panelGiftInfos.add(panelGiftInfo);
            }
        }
        return panelGiftRsp;
    }

    private void eventToMessage(PanelSendGiftEvent event, GiftMessage msg) {
        // The event's mPlayUin is written into both the play uid and the anchor id of the message.
        msg.mPlayUid = msg.mAnchorId = event.mPlayUin;
        msg.mRoomId = event.mRoomId;
        msg.mSubRoomId = event.mSubRoomId;
        msg.mGiftType = event.mGiftType;
        msg.mGiftId = event.mGiftId;
        // The number sent in this request comes from the current combo send count, while
        // mComboCount and mComboSeq carry the combo state separately.
        msg.mGiftNum = event.mComboCurrSendCount;
        msg.mComboCount = event.mComboCount;
        msg.mComboSeq = event.mComboSeq;
        msg.mFromType = event.mFromType;
    }

    /**
     * The services come from three scopes: general services from the live accessor; gift, balance
     * and room from the room accessor; and user info from the user accessor.
     */
    private void initServiceInterface() {
        mChannelInterface = getLiveAccessor().getService(ChannelInterface.class);
        mDataReportInterface = getLiveAccessor().getService(DataReportInterface.class);
        mHttpInterface = getLiveAccessor().getService(HttpInterface.class);
        mLogInterface = getLiveAccessor().getService(LogInterface.class);
        mActivityLifeService = getLiveAccessor().getService(ActivityLifeService.class);
        mAppGeneralInfoService = getLiveAccessor().getService(AppGeneralInfoService.class);
        mImageLoaderInterface = getLiveAccessor().getService(ImageLoaderInterface.class);
        mToastInterface = getLiveAccessor().getService(ToastInterface.class);
        mConfigServiceInterface = getLiveAccessor().getService(LiveConfigServiceInterface.class);
        mGiftServiceInterface = getRoomAccessor().getService(GiftServiceInterface.class);
        mBalanceServiceInterface = getRoomAccessor().getService(BalanceServiceInterface.class);
        mUserInfoServiceInterface = getUserAccessor().getService(UserInfoServiceInterface.class);
        mRoomServiceInterface = getRoomAccessor().getService(RoomServiceInterface.class);
        mHostProxyInterface = getLiveAccessor().getService(HostProxyInterface.class);
        // The audience reporter is taken through QualityReportServiceInterface rather than looked
        // up directly.
        audQualityServiceInterface = getLiveAccessor().getService(QualityReportServiceInterface.class).getAudQualityReporter();
    }

    private void queryAllGiftsInfo(OpenPanelReq req, final UiServiceCallback serviceCallback) {
        // The room id and room type from the open-panel request pick which gift catalogue the
        // service returns.
        mGiftServiceInterface.queryAllGiftsInfo(req.getRoomId(), req.getRoomType(), new GiftServiceInterface.OnQueryAllGiftsInfoCallback() {
            @Override
            public void onGetAllGiftsInfo(Map<Integer, List<GiftInfo>> giftList, List<TabInfo> tabList) {
                // A successful query is converted to panel models before the UI callback sees it,
                // so the panel never handles service-layer GiftInfo or TabInfo.
                QueryAllGiftRsp rsp = convertToUiModel(giftList, tabList);
                serviceCallback.onQueryAllGifts(rsp);

            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // On failure the UI callback is not called; the error is logged and shown as a
                // toast with the service's message.
                String text = "queryAllGiftsInfo--onFail--errCode=" + errCode + ";errMsg=" + errMsg;
                mLogInterface.e("GiftPanel", text);
                mToastInterface.showToast("礼物列表加载失败：" + errMsg, 1);
            }
        });
    }

    /**
     * Builds one map entry under key 1 holding nine PanelGiftInfo items, in the same shape
     * convertToUiModel produces, with effect lists that the converter never fills.
     */
    private static Map<Integer, List<PanelGiftInfo>> getGiftsTestData() {
        Map<Integer, List<PanelGiftInfo>> map = new HashMap<>();
        // 模拟数据
        List<PanelGiftInfo> infos = new ArrayList<>();
        {
            PanelGiftInfo info = new PanelGiftInfo();

            info.mTabId = 1;
            info.mGiftId = 100042;
            info.mGiftName = "新古堡丽影";
            info.mPriority = 20;
            info.mSmallIcon = "now/new_gift/156602316_1584678421_34.png";
            info.mBigIcon = "now/new_gift/156602316_1584678423_35.png";
            // Timestamps are in seconds, because of the division of the millisecond clock by 1000,
            // and are taken when this method runs.
            info.mTimestamp = System.currentTimeMillis()/1000;
            info.mGiftType = 101;

            // The first gift gets a single effect in mNewEffectList, while the second below uses
            // mClickEffectList instead.
            PanelGiftInfo.GiftNewEffect newEffect = new PanelGiftInfo.GiftNewEffect();
            newEffect.mEffectId = "newgbly";
            newEffect.mEffectNum = 1;
            newEffect.mEffectWord = "让你害怕1";
            List<PanelGiftInfo.GiftNewEffect> newEffectList = new ArrayList<>();
            newEffectList.add(newEffect);
            info.mNewEffectList = newEffectList;
            infos.add(info);
        }

        {
            PanelGiftInfo info = new PanelGiftInfo();
            info.mTabId = 1;
            info.mGiftId = 100040;
            info.mGiftName = "新跑车";
            info.mPriority = 50;
            info.mSmallIcon = "now/new_gift/156602145_1584677145_38.png";
            info.mBigIcon = "now/new_gift/156602145_1584677148_39.png";
            info.mTimestamp = System.currentTimeMillis()/1000;
            info.mGiftType = 101;
            PanelGiftInfo.GiftNewEffect newEffect = new PanelGiftInfo.GiftNewEffect();
            newEffect.mEffectId = "onecar";
            newEffect.mEffectNum = 1;
            newEffect.mEffectType = 0;
            newEffect.mEffectWord = "送你超级跑车";

            // The five click effects differ only in id and mEffectNum; each has mEffectType 0 and
            // the same word.
            PanelGiftInfo.GiftNewEffect newEffect2 = new PanelGiftInfo.GiftNewEffect();
            newEffect2.mEffectId = "99car";
            newEffect2.mEffectNum = 99;
            newEffect2.mEffectType = 0;
            newEffect2.mEffectWord = "送你超级跑车";

            PanelGiftInfo.GiftNewEffect newEffect3 = new PanelGiftInfo.GiftNewEffect();
            newEffect3.mEffectId = "520car";
            newEffect3.mEffectNum = 520;
            newEffect3.mEffectType = 0;
            newEffect3.mEffectWord = "送你超级跑车";

            PanelGiftInfo.GiftNewEffect newEffect4 = new PanelGiftInfo.GiftNewEffect();
            newEffect4.mEffectId = "1314car";
            newEffect4.mEffectNum = 1314;
            newEffect4.mEffectType = 0;
            newEffect4.mEffectWord = "送你超级跑车";

            PanelGiftInfo.GiftNewEffect newEffect5 = new PanelGiftInfo.GiftNewEffect();
            newEffect5.mEffectId = "9999car";
            newEffect5.mEffectNum = 9999;
            newEffect5.mEffectType = 0;
            newEffect5.mEffectWord = "送你超级跑车";

            List<PanelGiftInfo.GiftNewEffect> newEffectList = new ArrayList<>();
            newEffectList.add(newEffect);
            newEffectList.add(newEffect2);
            newEffectList.add(newEffect3);
            newEffectList.add(newEffect4);
            newEffectList.add(newEffect5);
            info.mClickEffectList = newEffectList;


            infos.add(info);
        }

        {
            PanelGiftInfo info = new PanelGiftInfo();

            info.mTabId = 1;
            info.mGiftId = 100039;
            info.mGiftName = "健康守护";
            info.mPriority = 70;
            info.mSmallIcon = "now/new_gift/156602316_1584675029_27.png";
            info.mBigIcon = "now/new_gift/156602145_1584675035_33.png";
            info.mTimestamp = System.currentTimeMillis()/1000;
            info.mGiftType = 101;
            infos.add(info);
        }

        {
            PanelGiftInfo info = new PanelGiftInfo();
            info.mTabId = 1;
            info.mGiftId = 100038;
            info.mGiftName = "热烈思念";
            info.mPriority = 100;
            info.mSmallIcon = "now/new_gift/156602145_1584674847_31.png";
            info.mBigIcon = "now/new_gift/156602145_1584674856_32.png";
            info.mTimestamp = System.currentTimeMillis()/1000;
            info.mGiftType = 101;
            infos.add(info);
        }

        {
            PanelGiftInfo info = new PanelGiftInfo();
            info.mTabId = 1;
            info.mGiftId = 100037;
            info.mGiftName = "女神色号";
            info.mPriority = 200;
            info.mSmallIcon = "now/new_gift/156602316_1584674805_26.png";
            info.mBigIcon = "now/new_gift/156602145_1584674814_30.png";
            info.mTimestamp = System.currentTimeMillis()/1000;
            info.mGiftType = 101;
            infos.add(info);
        }

        {
            PanelGiftInfo info = new PanelGiftInfo();
            info.mTabId = 1;
            info.mGiftId = 100035;
            info.mGiftName = "戴口罩";
            info.mPriority = 400;
            info.mSmallIcon = "now/new_gift/156602145_1584674711_27.png";
            info.mBigIcon = "now/new_gift/156602316_1584674715_25.png";
            info.mTimestamp = System.currentTimeMillis()/1000;
            info.mGiftType = 101;
            infos.add(info);
        }

        {
            PanelGiftInfo info = new PanelGiftInfo();
            info.mTabId = 1;
            info.mGiftId = 100036;
            info.mGiftName = "贵妃椅";
            info.mPriority = 500;
            info.mSmallIcon = "now/new_gift/156602145_1584674759_28.png";
            info.mBigIcon = "now/new_gift/156602145_1584674766_29.png";
            info.mTimestamp = System.currentTimeMillis()/1000;
            info.mGiftType = 101;
            // This is the only sample gift with a price set; the others keep the default price of
            // PanelGiftInfo.
            info.mPrice = 100;
            infos.add(info);
        }

        {
            // Same name, priority and icons as the gift above but a different gift id, so the
            // panel receives three entries with matching display data.
            PanelGiftInfo info = new PanelGiftInfo();
            info.mTabId = 1;
            info.mGiftId = 100050;
            info.mGiftName = "贵妃椅";
            info.mPriority = 500;
            info.mSmallIcon = "now/new_gift/156602145_1584674759_28.png";
            info.mBigIcon = "now/new_gift/156602145_1584674766_29.png";
            info.mTimestamp = System.currentTimeMillis()/1000;
            info.mGiftType = 101;
            infos.add(info);
        }

        {
            PanelGiftInfo info = new PanelGiftInfo();
            info.mTabId = 1;
            info.mGiftId = 100060;
            info.mGiftName = "贵妃椅";
            info.mPriority = 500;
            info.mSmallIcon = "now/new_gift/156602145_1584674759_28.png";
            info.mBigIcon = "now/new_gift/156602145_1584674766_29.png";
            info.mTimestamp = System.currentTimeMillis()/1000;
            info.mGiftType = 101;
            infos.add(info);
        }

        // Every sample gift has mTabId 1 and is stored under key 1, matching the single tab from
        // getTabListTestData.
        map.put(1, infos);
        return map;
    }

    /**
     * Returns one panel tab with id 1, matching the only key in getGiftsTestData, so every sample
     * gift belongs to a listed tab.
     */
    private static List<com.tencent.ilive.giftpanelcomponent_interface.model.TabInfo> getTabListTestData() {
        // 模拟数据
        List<com.tencent.ilive.giftpanelcomponent_interface.model.TabInfo> infos = new ArrayList<>();
        {
            com.tencent.ilive.giftpanelcomponent_interface.model.TabInfo info = new com.tencent.ilive.giftpanelcomponent_interface.model.TabInfo();
            info.mTabId = 1;
            info.mTabName = "精品";
            infos.add(info);
        }
        return infos;
    }
}
