/*
 * Connects a luxury-gift display component to the room's services and event bus.
 * onInflateComponent looks up the services, inflates the layout into a ViewStub, and builds the
 * component with an adapter that converts between gift-service models and component models. Luxury
 * gift messages from the gift service are shown at once. ShowLuxuryAnimationEvent first queries
 * user info for the sender's head URL and then shows the gift. Listening starts on room entry,
 * stops in landscape and resumes in portrait; cancel and live-over events stop the animation, and
 * each finished presentation is posted back as a GiftOverEvent.
 */
package com.tencent.ilive.commonpages.room.basemodule;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.activitylife.ActivityLifeService;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.lottie.LottieAnimationViewInterface;
import com.tencent.falco.base.libapi.lottie.LottieCompositionInterface;
import com.tencent.falco.base.libapi.lottie.LottieServiceInterface;
import com.tencent.falco.utils.StringUtil;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.live_base.R;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilive.pages.room.events.GiftOverEvent;
import com.tencent.ilive.pages.room.events.LuxuryGiftCancelEvent;
import com.tencent.ilive.pages.room.events.ShowLiveOverEvent;
import com.tencent.ilive.pages.room.events.ShowLuxuryAnimationEvent;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.LuxuryGiftAdapter;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.LuxuryGiftComponent;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.LuxuryGiftData;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.LuxuryGiftInfo;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.OnFetchH264GiftInfoListener;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.OnFetchH264ResListener;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.OnPresentLuxuryGiftOverData;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.OnPresentLuxuryGiftOverListener;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.OnQueryLGInfoListener;
import com.tencent.ilivesdk.giftservice_interface.GiftServiceInterface;
import com.tencent.ilivesdk.giftservice_interface.model.GiftEffectResourceInfo;
import com.tencent.ilivesdk.giftservice_interface.model.GiftInfo;
import com.tencent.ilivesdk.giftservice_interface.model.GiftMessage;
import com.tencent.ilivesdk.giftservice_interface.model.IGetGiftEffectResInfoListener;
import com.tencent.ilivesdk.giftservice_interface.model.IGetGiftEffectResListener;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.ilivesdk.messageservice_interface.MessageServiceInterface;
import com.tencent.ilivesdk.userinfoservice_interface.UserInfoServiceInterface;
import com.tencent.ilivesdk.userinfoservice_interface.model.UserInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LuxuryGiftModule extends RoomBizModule {
    private static final String TAG = "LuxuryGiftModule";
    /**
     * Assigned only in initLuxuryGiftComponent, so it stays null until onInflateComponent has run.
     * The observers registered in onCreate and the lifecycle hooks dereference it without a check,
     * so they rely on inflation having already happened.
     */
    private LuxuryGiftComponent mLuxuryGiftComponent;
    /**
     * This field and the service fields below are filled by initServiceInterface from the room
     * engine. The adapter reads them when each callback runs, not when the adapter is created.
     */
    private DataReportInterface mDataReportInterface;

    private HttpInterface mHttpInterface;
    private LogInterface mLogInterface;
    private ActivityLifeService mActivityLifeService;
    private AppGeneralInfoService mAppGeneralInfoService;
    private ImageLoaderInterface mImageLoaderInterface;
    private MessageServiceInterface mMessageServiceInterface;

    private LiveConfigServiceInterface mConfigInterface;
    private GiftServiceInterface mGiftServiceInterface;
    private LottieServiceInterface mLottieServiceInterface;
    private UserInfoServiceInterface mUserInfoServiceInterface;
    private LoginServiceInterface mLoginServiceInterface;

    /**
     * Cached URL template for getGiftLogoUrl. Empty means not yet resolved; once it is set, the
     * config is not read again for this module instance.
     */
    private String mIconPrefix = "";

    /**
     * Builds the component on the inflated root view. It then installs the adapter, through which
     * the component reaches gift data, Lottie, logging and URLs, and registers the listener that
     * reports a finished presentation.
     */
    private void initLuxuryGiftComponent(View rootView) {
        mLuxuryGiftComponent =
                (LuxuryGiftComponent) getComponentFactory().getComponent(LuxuryGiftComponent.class)
                        .setRootView(rootView).build();
        mLuxuryGiftComponent.init(new LuxuryGiftAdapter() {

            @Override
            public void queryH264GiftInfo(ArrayList<String> paramArrayList) {
                // Passes a null listener, so nothing comes back to the component through this
                // call.
                mGiftServiceInterface.queryH264GiftInfo(paramArrayList, null);
            }

            @Override
            public void queryH264GiftRes(List<LuxuryGiftInfo> paramList) {
                // Converts each entry in list order into the gift service's resource model.
                // transLuxuryGiftInfoToEffectInfo does not accept null, so the list must hold no
                // null entries.
                ArrayList<GiftEffectResourceInfo> resInfoList = new ArrayList<>();
                for (LuxuryGiftInfo info : paramList) {
                    GiftEffectResourceInfo effectResourceInfo = transLuxuryGiftInfoToEffectInfo(info);
                    resInfoList.add(effectResourceInfo);
                }
                mGiftServiceInterface.queryH264GiftRes(resInfoList, null);
            }

            @Override
            public void fetchGiftResByGiftInfo(LuxuryGiftInfo luxuryGiftInfo, final OnFetchH264ResListener listener) {
                // Wraps the single gift in a one-element list so it can use the batch query. The
                // converted result goes to the caller's listener.
                GiftEffectResourceInfo effectResourceInfo = transLuxuryGiftInfoToEffectInfo(luxuryGiftInfo);
                ArrayList<GiftEffectResourceInfo> paramList = new ArrayList<>();
                paramList.add(effectResourceInfo);
                mGiftServiceInterface.queryH264GiftRes(paramList, new IGetGiftEffectResListener() {
                    @Override
                    public void onCompleted(GiftEffectResourceInfo giftEffectResourceInfo) {
                        // A null result from the service stays null through the conversion. The
                        // listener is called without a null check, so callers must always pass
                        // one.
                        LuxuryGiftInfo luxuryGiftInfo = transEffectInfoToLuxuryGiftInfo(giftEffectResourceInfo);
                        listener.onFetchH264Res(luxuryGiftInfo);
                    }
                });
            }

            @Override
            public void fetchH264GiftInfo(ArrayList<String> paramArrayList, final OnFetchH264GiftInfoListener listener) {
                mGiftServiceInterface.queryH264GiftInfo(paramArrayList, new IGetGiftEffectResInfoListener() {
                    @Override
                    public void onCompleted(List<GiftEffectResourceInfo> paramList) {
                        // A null list from the service still produces a callback, with an empty
                        // list. Null entries in the list turn into null elements.
                        List<LuxuryGiftInfo> luxuryGiftInfoList = new ArrayList<>();
                        if (paramList != null) {
                            for (GiftEffectResourceInfo info : paramList) {
                                LuxuryGiftInfo luxuryGiftInfo = transEffectInfoToLuxuryGiftInfo(info);
                                luxuryGiftInfoList.add(luxuryGiftInfo);
                            }
                        }
                        if (listener != null) {
                            listener.onCompleted(luxuryGiftInfoList);
                        }
                    }
                });
            }

            @Override
            public void queryLuxuryGiftInfo(long giftId, final OnQueryLGInfoListener onQueryLGInfoListener) {
                // The long id is narrowed to int, keeping the low 32 bits; for example,
                // 4294967297L becomes 1. A failure is logged and reported as null, as described
                // below.
                mGiftServiceInterface.queryGiftInfo((int) giftId, new GiftServiceInterface.OnQueryGiftInfoCallback() {
                    @Override
                    public void onGetGiftInfo(GiftInfo giftInfo) {
                        LuxuryGiftInfo luxuryGiftInfo = transGiftInfoToLuxuryInfo(giftInfo);
                        if (onQueryLGInfoListener != null) {
                            onQueryLGInfoListener.onGetLuxuryGiftInfo(luxuryGiftInfo);
                        }
                    }

                    // When the query fails, onQueryLGInfoListener receives null.
                    @Override
                    public void onFail(int i, String s) {
                        mLogInterface.e(TAG, "queryGiftInfo fail code " + i + " msg " + s);
                        if (onQueryLGInfoListener != null) {
                            onQueryLGInfoListener.onGetLuxuryGiftInfo(null);
                        }
                    }
                });
            }

            @Override
            public LottieAnimationViewInterface createLottieAnimationView(Context context) {
                // Each call asks the Lottie service for a view bound to the given context.
                return mLottieServiceInterface.getLottieView(context);
            }

            @Override
            public LogInterface getLogger() {
                // Fetched from the global live engine on every call, rather than reusing
                // mLogInterface from the room engine.
                return BizEngineMgr.getInstance().getLiveEngine().getService(LogInterface.class);
            }

            @Override
            public long getAccountUin() {
                // Assumes the login service already holds login info; its uid is the account id
                // handed to the component.
                return mLoginServiceInterface.getLoginInfo().uid;
            }

            @Override
            public JSONObject getGiftEffectJson() {
                // No gift-effect JSON is supplied from this module; the component receives null.
                return null;
            }

            @Override
            public DataReportInterface getDataReport() {
                return mDataReportInterface;
            }

            @Override
            public AppGeneralInfoService getAppGeneralInfoService() {
                return mAppGeneralInfoService;
            }

            @Override
            public HttpInterface getHttp() {
                return mHttpInterface;
            }

            @Override
            public ActivityLifeService getActivityLifeService() {
                return mActivityLifeService;
            }

            @Override
            public LottieCompositionInterface getLottieComposition() {
                return mLottieServiceInterface.getLottieComposition();
            }

            @Override
            public JSONObject getWhiteListJson() {
                // No white-list JSON is supplied from this module; the component receives null.
                return null;
            }

            @Override
            public ImageLoaderInterface getImageLoaderInterface() {
                return mImageLoaderInterface;
            }

            @Override
            public long getAnchorUin() {
                // 主播ID
                if (roomBizContext != null) {
                    return roomBizContext.getAnchorInfo().uid;
                }
                // Falls back to 0 when no room context is attached yet.
                return 0;
            }

            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public String getLuxuryGiftLogoUrl(String resouce, long timestamp) {
                // Re-reads the config on every call, unlike getGiftLogoUrl, which caches its
                // template in mIconPrefix.
                String prefix = null;
                try {
                    JSONObject jsonObject = mConfigInterface.getJson("common_urls");
                    if (jsonObject != null) {
                        // JSONObject.get throws JSONException when the key is absent. That
                        // exception is caught below and leaves prefix null, so the built-in
                        // template is used.
                        String url = (String) jsonObject.get("gift_logo_pic");
                        if (!StringUtil.isEmpty(url)) {
                            prefix = url;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The template must hold a string placeholder followed by a number placeholder.
                // Resource "abc" with timestamp 12 and the template "pre/%s/%d" yields
                // "pre/abc/12".
                String preUrl = TextUtils.isEmpty(prefix) ? "https://static.example/resource/%s?timastamp=%d" : prefix;
                // String.format ignores surplus arguments, so a configured template with no
                // placeholders is returned unchanged.
                String urlString = String.format(preUrl, resouce, timestamp);
                mLogInterface.d(TAG, "getGiftLogoUrl urlString = \n" + urlString);
                return urlString;
            }

            @Override
            public LuxuryGiftInfo getLuxuryGiftInfo(int i, long giftId, boolean z) {
                // The gift id is taken from giftId and narrowed to int; i and z do not affect the
                // result. Returns null when the service has no GiftInfo for that id.
                GiftInfo spgiftInfo = mGiftServiceInterface.getGiftInfo((int) giftId);
                if (spgiftInfo == null) {
                    return null;
                }
                return transGiftInfoToLuxuryInfo(spgiftInfo);
            }

            @Override
            public String getGiftLogoUrl(String resouce, long timestamp) {
                // Resolves the template only while the cache is empty. Later changes to the config
                // are not seen after the first successful call.
                if (TextUtils.isEmpty(mIconPrefix)) {
                    String urlPrefix = null;
                    try {
                        JSONObject jsonObject = mConfigInterface.getJson("common_urls");
                        if (jsonObject != null) {
                            String url = (String) jsonObject.get("gift_logo_pic");
                            if (!StringUtil.isEmpty(url)) {
                                urlPrefix = url;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String preUrl = StringUtil.isEmpty(urlPrefix) ? "https://static.example/resource/%s?timastamp=%d" : urlPrefix;
                    // The built-in default is cached as well when the config is missing, so a
                    // config value that arrives later is not picked up.
                    mIconPrefix = preUrl;
                }
                // Formats with the cached template; resource and timestamp fill the placeholders
                // in that order.
                String urlString = String.format(mIconPrefix, resouce, timestamp);
                mLogInterface.d(TAG, "getGiftLogoUrl urlString = \n" + urlString);
                return urlString;
            }
        });
        mLuxuryGiftComponent.setOnPresentLuxuryOverListener(new OnPresentLuxuryGiftOverListener() {
            @Override
            public void onPresentLuxuryGiftOver(OnPresentLuxuryGiftOverData onPresentLuxuryGiftOverData) {
                // Copies the finished presentation into a GiftOverEvent for other room modules.
                // The consumer uin fills both the player field and the speaker field.
                GiftOverEvent giftOverEvent = new GiftOverEvent();
                giftOverEvent.mGiftId = onPresentLuxuryGiftOverData.mGiftId;
                giftOverEvent.mGiftName = onPresentLuxuryGiftOverData.mGiftName;
                giftOverEvent.mGiftType = onPresentLuxuryGiftOverData.mGiftType;
                giftOverEvent.mSendCount = onPresentLuxuryGiftOverData.mSendCount;
                giftOverEvent.mSendNickName = onPresentLuxuryGiftOverData.mSendNickName;
                giftOverEvent.mPlayUin = onPresentLuxuryGiftOverData.mConsumerUin;
                giftOverEvent.mSpeakerId = giftOverEvent.mPlayUin;
                giftOverEvent.mGiftIconUrl = onPresentLuxuryGiftOverData.mGiftIconUrl;
                giftOverEvent.mHeadUrl = onPresentLuxuryGiftOverData.mHeadUrl;
                giftOverEvent.mPlayName = onPresentLuxuryGiftOverData.mPlayName;
                giftOverEvent.mBusinessUid = onPresentLuxuryGiftOverData.mBusinessUid;
                giftOverEvent.mMsgExtInfo = onPresentLuxuryGiftOverData.mMsgExtInfo;

                // Posted on the room event bus; this module does not observe GiftOverEvent itself.
                getEvent().post(giftOverEvent);
            }
        });
    }

    private void initServiceInterface() {
        // Every service comes from the room engine. This must run before any adapter callback or
        // listener start, and onInflateComponent calls it first.
        mDataReportInterface = (DataReportInterface) getRoomEngine().getService(DataReportInterface.class);
        mHttpInterface = (HttpInterface) getRoomEngine().getService(HttpInterface.class);

        mLogInterface = (LogInterface) getRoomEngine().getService(LogInterface.class);
        mActivityLifeService = (ActivityLifeService) getRoomEngine().getService(
                ActivityLifeService.class);
        mAppGeneralInfoService = (AppGeneralInfoService) getRoomEngine().getService(
                AppGeneralInfoService.class);
        mImageLoaderInterface = (ImageLoaderInterface) getRoomEngine().getService(ImageLoaderInterface.class);
        mMessageServiceInterface = getRoomEngine().getService(MessageServiceInterface.class);
        mConfigInterface = getRoomEngine().getService(LiveConfigServiceInterface.class);
        mGiftServiceInterface = getRoomEngine().getService(GiftServiceInterface.class);
        mUserInfoServiceInterface = getRoomEngine().getService(UserInfoServiceInterface.class);
        mLoginServiceInterface = getRoomEngine().getService(LoginServiceInterface.class);
        mLottieServiceInterface = getRoomEngine().getService(LottieServiceInterface.class);
    }

    /**
     * Id of the ViewStub the luxury gift layout is inflated into.
     */
    public int getSlotId() {
        // Public and not final, so a subclass can override it to return its own stub id.
        return 0;
    }

    @Override
    public void onCreate(Context context) {
        // Observers are registered here, before inflation. Both events only cancel the running
        // animation and leave message listening untouched.
        super.onCreate(context);
        // 监听取消豪华礼物
        getEvent().observe(LuxuryGiftCancelEvent.class, new Observer<LuxuryGiftCancelEvent>() {
            @Override
            public void onChanged(@Nullable LuxuryGiftCancelEvent luxuryGiftCancelEvent) {
                mLuxuryGiftComponent.cancelAnimation();
            }
        });
        //监听关闭直播。
        getEvent().observe(ShowLiveOverEvent.class, new Observer<ShowLiveOverEvent>() {
            @Override
            public void onChanged(@Nullable ShowLiveOverEvent showLiveOverEvent) {
                mLuxuryGiftComponent.cancelAnimation();
            }
        });
    }

    @Override
    public void onInflateComponent() {
        // Services are resolved before the component is built, so its adapter and the start/stop
        // helpers find them already set.
        initServiceInterface();
        // A ViewStub is removed from its parent once inflated, so this lookup succeeds only on the
        // first inflation; the method must not run twice on the same root view.
        ViewStub viewStub = (ViewStub) getRootView().findViewById(getSlotId());
        viewStub.setLayoutResource(R.layout.luxury_gift_layout);
        // The cast assumes the root element of the luxury gift layout is a FrameLayout.
        FrameLayout mLayout = (FrameLayout) viewStub.inflate();
        initLuxuryGiftComponent(mLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the animation view after the base teardown. This method does not stop the message
        // listening.
        mLuxuryGiftComponent.hideLuxuryAnimationView();
    }

    @Override
    public void onEnterRoom(boolean success) {
        super.onEnterRoom(success);
        // Starts listening whether or not entry succeeded, because the success flag is not
        // checked.
        startListenLuxuryGiftMessage();
    }

    @Override
    public void onSwitchScreen(boolean landscape) {
        super.onSwitchScreen(landscape);
        // Landscape suspends both the event observer and the gift-message listener; returning to
        // portrait registers them again.
        if (landscape) {
            stopListenLuxuryGiftMessage();
        } else {
            startListenLuxuryGiftMessage();
        }
    }

    @Override
    public void onVisibleToUser(boolean visible) {
        super.onVisibleToUser(visible);
        // Only hides when the page is hidden. Becoming visible again does not restore a hidden
        // animation.
        if (!visible) {
            mLuxuryGiftComponent.hideLuxuryAnimationView();
        }
    }

    private void startListenLuxuryGiftMessage() {
        // Uses the same observer and listener instances that stopListenLuxuryGiftMessage removes,
        // so the start and stop calls pair up.
        getEvent().observe(ShowLuxuryAnimationEvent.class, showLuxuryAnimationEvent);
        // The service field is null until initServiceInterface runs, so the listener is registered
        // only once it exists.
        if (mGiftServiceInterface != null) {
            mGiftServiceInterface.addReceiveGiftMessageListener(receiveGiftMessageListener);
        }
    }

    private void stopListenLuxuryGiftMessage() {
        getEvent().removeObserver(ShowLuxuryAnimationEvent.class, showLuxuryAnimationEvent);
        if (mGiftServiceInterface != null) {
            mGiftServiceInterface.delReceiveGiftMessageListener(receiveGiftMessageListener);
        }
    }

    /**
     * Handles luxury-gift show requests posted on the room event bus. Display is deferred until
     * the sender's user info returns, so the head URL can be refreshed.
     */
    public Observer showLuxuryAnimationEvent = new Observer<ShowLuxuryAnimationEvent>() {
        @Override
        public void onChanged(@Nullable ShowLuxuryAnimationEvent showLuxuryAnimationEvent) {
            //豪华赠送
            LuxuryGiftData luxuryGiftData = transAnimationEventToLuxuryData(showLuxuryAnimationEvent);
            DefaultCallBack callBack = new DefaultCallBack(luxuryGiftData);
            // The event's uin is used both as the consumer and as the user whose info is fetched.
            mUserInfoServiceInterface.queryUserInfo(showLuxuryAnimationEvent.uin, callBack);
        }
    };

    /**
     * Holds the converted gift data while the user-info query is pending, then displays it from
     * whichever callback arrives. The swiped-screen state is checked when the callback runs, not
     * when the query was sent.
     */
    public class DefaultCallBack implements UserInfoServiceInterface.OnQueryUserInfoCallback {

        public LuxuryGiftData luxuryGiftData;

        public DefaultCallBack(LuxuryGiftData luxuryGiftData) {
            this.luxuryGiftData = luxuryGiftData;
        }

        @Override
        public void onFail(boolean b, int i, String s) {
            if (getRoomBizContext().getRoomState().isSwipedScreen) {
                mLogInterface.d(TAG, "luxury show swipe screen return ");
                return;
            }
            // On failure the gift still plays, using the head URL copied from the event.
            mLuxuryGiftComponent.displayLuxuryGift(luxuryGiftData);
        }

        @Override
        public void onSuccess(UserInfo userInfo) {
            if (getRoomBizContext().getRoomState().isSwipedScreen) {
                mLogInterface.d(TAG, "luxury show swipe screen return ");
                return;
            }
            // On success the fresh head URL replaces the one from the event before display.
            if (luxuryGiftData != null) {
                luxuryGiftData.headUrl = userInfo.headUrl;
                mLuxuryGiftComponent.displayLuxuryGift(luxuryGiftData);
            }
        }
    }

    public GiftServiceInterface.ReceiveGiftMessageListener receiveGiftMessageListener = new GiftServiceInterface.ReceiveGiftMessageListener() {
        @Override
        public void onGiftMessageReceive(GiftMessage giftMessage) {
            mLogInterface.d(TAG, "msgType " + giftMessage.mMessageType + " giftType " + giftMessage.mGiftType);
            // Only messages with message type 4 and gift type 104 are shown as luxury gifts; all
            // others are only logged.
            if (giftMessage.mMessageType == 4 && giftMessage.mGiftType == 104) {
                if (getRoomBizContext().getRoomState().isSwipedScreen) {
                    mLogInterface.d(TAG, "luxury show swipe screen return ");
                    return;
                }
                // No user-info query on this path: the head URL comes straight from the message.
                LuxuryGiftData luxuryGiftData = transGiftMessageToLuxuryData(giftMessage);
                mLuxuryGiftComponent.displayLuxuryGift(luxuryGiftData);
            }
        }
    };

    /**
     * Field-by-field copy of a show event. The gift id and gift timestamp are narrowed to int,
     * keeping their low 32 bits, and playName is not set on this path.
     */
    private LuxuryGiftData transAnimationEventToLuxuryData(ShowLuxuryAnimationEvent showLuxuryAnimationEvent) {
        LuxuryGiftData luxuryGiftData = new LuxuryGiftData();
        luxuryGiftData.giftId = (int) showLuxuryAnimationEvent.giftid;
        luxuryGiftData.consumerUin = showLuxuryAnimationEvent.uin;
        luxuryGiftData.consumerName = showLuxuryAnimationEvent.uName;
        luxuryGiftData.effectId = showLuxuryAnimationEvent.effectId;
        luxuryGiftData.effectNum = showLuxuryAnimationEvent.effectNum;
        luxuryGiftData.effectType = showLuxuryAnimationEvent.effectType;
        luxuryGiftData.effectWord = showLuxuryAnimationEvent.comboEffectWording;
        luxuryGiftData.giftName = showLuxuryAnimationEvent.giftName;
        luxuryGiftData.giftnum = showLuxuryAnimationEvent.giftnum;
        luxuryGiftData.giftType = showLuxuryAnimationEvent.giftType;
        luxuryGiftData.giftTimestamp = (int) showLuxuryAnimationEvent.giftTimestamp;
        luxuryGiftData.headKey = showLuxuryAnimationEvent.headKey;
        luxuryGiftData.headTimestamp = showLuxuryAnimationEvent.headTimestamp;
        luxuryGiftData.headUrl = showLuxuryAnimationEvent.headUrl;
        luxuryGiftData.playUin = showLuxuryAnimationEvent.playUin;
        luxuryGiftData.roomid = showLuxuryAnimationEvent.roomid;
        luxuryGiftData.subroomid = showLuxuryAnimationEvent.subroomid;
        luxuryGiftData.giftIcon = showLuxuryAnimationEvent.giftIcon;
        luxuryGiftData.mBusinessUid = showLuxuryAnimationEvent.mBusinessUid;
        luxuryGiftData.mMsgExtInfo = showLuxuryAnimationEvent.mMsgExtInfo;
        return luxuryGiftData;
    }

    /**
     * Field-by-field copy of a gift message. The effect id, number, type and word are not set here
     * and keep the defaults of LuxuryGiftData.
     */
    private LuxuryGiftData transGiftMessageToLuxuryData(GiftMessage giftMessage) {
        LuxuryGiftData luxuryGiftData = new LuxuryGiftData();
        luxuryGiftData.consumerUin = giftMessage.mConsumerId;
        luxuryGiftData.giftType = giftMessage.mGiftType;
        // Decodes the head key bytes as UTF-8. mConsumerHeadKey must not be null, since new
        // String(null, charset) throws NullPointerException.
        luxuryGiftData.headKey = new String(giftMessage.mConsumerHeadKey, StandardCharsets.UTF_8);
        luxuryGiftData.headUrl = giftMessage.mConsumerLogoUrl;
        luxuryGiftData.headTimestamp = giftMessage.mLogoTimestamp;
        luxuryGiftData.consumerName = giftMessage.mConsumerNickName;
        luxuryGiftData.playUin = giftMessage.mPlayUid;
        luxuryGiftData.playName = giftMessage.mPlayNickname;
        luxuryGiftData.roomid = giftMessage.mRoomId;
        luxuryGiftData.subroomid = giftMessage.mSubRoomId;
        luxuryGiftData.giftnum = giftMessage.mGiftNum;
        luxuryGiftData.giftId = giftMessage.mGiftId;
        luxuryGiftData.giftIcon = giftMessage.mGiftIconUrl;
        luxuryGiftData.mBusinessUid = giftMessage.mBusinessUid;
        luxuryGiftData.giftName = giftMessage.mGiftName;
        luxuryGiftData.mMsgExtInfo = giftMessage.mMsgExtInfo;
        return luxuryGiftData;
    }

    /**
     * Copies gift metadata and then rebuilds the special-number and gift-effect lists as component
     * types, appending to the lists of the new LuxuryGiftInfo. Both source lists must be non-null,
     * because a for-each over null throws.
     */
    private LuxuryGiftInfo transGiftInfoToLuxuryInfo(GiftInfo giftInfo) {
        LuxuryGiftInfo luxuryGiftInfo = new LuxuryGiftInfo();
        luxuryGiftInfo.giftType = giftInfo.mGiftType;
        luxuryGiftInfo.giftId = giftInfo.mGiftId;
        luxuryGiftInfo.giftName = giftInfo.mGiftName;
        luxuryGiftInfo.activeIcon = giftInfo.mActiveIcon;
        luxuryGiftInfo.apngUrl = giftInfo.mApngUrl;
        luxuryGiftInfo.beginTs = giftInfo.mBeginTs;
        luxuryGiftInfo.belong = giftInfo.mBelong;
        luxuryGiftInfo.bigIcon = giftInfo.mBigIcon;
        luxuryGiftInfo.comment = giftInfo.mComment;
        luxuryGiftInfo.defaultCount = giftInfo.mDefaultCount;
        luxuryGiftInfo.displayConfig = giftInfo.mDisplayConfig;
        luxuryGiftInfo.displayGiftName = giftInfo.mDisplayGiftName;
        luxuryGiftInfo.displayIcon = giftInfo.mDisplayIcon;
        luxuryGiftInfo.displayType = giftInfo.mDisplayType;
        luxuryGiftInfo.displayWord = giftInfo.mDisplayWord;
        // Duration is always set to 0 rather than taken from the GiftInfo.
        luxuryGiftInfo.duration = 0;
        luxuryGiftInfo.effectId = giftInfo.mEffectId;
        luxuryGiftInfo.effectType = giftInfo.mEffectType;
        luxuryGiftInfo.endTs = giftInfo.mEndTs;
        luxuryGiftInfo.giftComment = giftInfo.mGiftComment;
        luxuryGiftInfo.giftScene = giftInfo.mGiftScene;
        luxuryGiftInfo.isLocked = giftInfo.mIsLocked;
        luxuryGiftInfo.middleIcon = giftInfo.mMiddleIcon;
        luxuryGiftInfo.price = giftInfo.mPrice;
        luxuryGiftInfo.priority = giftInfo.mPriority;
        luxuryGiftInfo.resourcePack = giftInfo.mResourcePack;
        luxuryGiftInfo.smallIcon = giftInfo.mSmallIcon;
        for (GiftInfo.SpecialNumber specialNumber : giftInfo.mSpecialNumList) {
            // SpecialNumber is an inner class, so each entry is created through the LuxuryGiftInfo
            // that will own it.
            LuxuryGiftInfo.SpecialNumber luxurySpecialNumber = luxuryGiftInfo.new SpecialNumber();
            luxurySpecialNumber.specialName = specialNumber.mSpecialName;
            luxurySpecialNumber.specialNumber = specialNumber.mSpecialNumber;
            luxuryGiftInfo.specialNumList.add(luxurySpecialNumber);
        }
        luxuryGiftInfo.timestamp = giftInfo.mTimestamp;
        luxuryGiftInfo.visible = giftInfo.mVisible;
        for (GiftInfo.GiftEffect giftEffect : giftInfo.mGiftEffectList) {
            LuxuryGiftInfo.GiftEffect luxuryGiftEffect = luxuryGiftInfo.new GiftEffect();

            LuxuryGiftInfo.FlashEffect luxuryFlashEffect = luxuryGiftInfo.new FlashEffect();
            // Each effect's flash and full-screen entries must be non-null, because their fields
            // are read directly. Each one is copied into a new FlashEffect.
            GiftInfo.FlashEffect orignalFlashEffect = giftEffect.mFlashEffect;
            luxuryFlashEffect.types = orignalFlashEffect.mTypes;
            luxuryFlashEffect.url = orignalFlashEffect.mUrl;
            luxuryGiftEffect.flashEffect = luxuryFlashEffect;

            LuxuryGiftInfo.FlashEffect luxuryFullScreenEffect = luxuryGiftInfo.new FlashEffect();
            GiftInfo.FlashEffect orignalFullScreenEffect = giftEffect.mFullScreenEffect;
            luxuryFullScreenEffect.types = orignalFullScreenEffect.mTypes;
            luxuryFullScreenEffect.url = orignalFullScreenEffect.mUrl;
            luxuryGiftEffect.fullScreenEffect = luxuryFullScreenEffect;

            luxuryGiftEffect.giftEffect = giftEffect.mGiftEffect;
            luxuryGiftEffect.maxNum = giftEffect.mMaxNum;
            luxuryGiftEffect.minNum = giftEffect.mMinNum;
            luxuryGiftInfo.giftEffectList.add(luxuryGiftEffect);
        }
        return luxuryGiftInfo;
    }

    /**
     * Returns null for null input. It copies the same eleven resource fields that
     * transLuxuryGiftInfoToEffectInfo writes, so a round trip keeps those fields and drops
     * everything else.
     */
    private LuxuryGiftInfo transEffectInfoToLuxuryGiftInfo(GiftEffectResourceInfo giftEffectResourceInfo) {
        if (giftEffectResourceInfo == null) return null;
        LuxuryGiftInfo luxuryGiftInfo = new LuxuryGiftInfo();
        luxuryGiftInfo.effectId = giftEffectResourceInfo.mGiftEffectId;
        luxuryGiftInfo.giftRootPath = giftEffectResourceInfo.mGiftRootPath;
        luxuryGiftInfo.isResUpdate = giftEffectResourceInfo.mIsResUpdate;
        luxuryGiftInfo.lottieConfigFilePath = giftEffectResourceInfo.mLottieConfigFilePath;
        luxuryGiftInfo.lottiePlayConfigFilePath = giftEffectResourceInfo.mLottiePlayConfigFilePath;
        luxuryGiftInfo.mediaFilePath = giftEffectResourceInfo.mMediaFilePath;
        luxuryGiftInfo.resLevel = giftEffectResourceInfo.mResLevel;
        luxuryGiftInfo.resourceMd5 = giftEffectResourceInfo.mResourceMD5;
        luxuryGiftInfo.resourceUrl = giftEffectResourceInfo.mResourceUrl;
        luxuryGiftInfo.vibrate = giftEffectResourceInfo.mVibrate;
        luxuryGiftInfo.vibrateRange = giftEffectResourceInfo.mVibrateRange;
        return luxuryGiftInfo;
    }

    /**
     * Reverse of transEffectInfoToLuxuryGiftInfo, with no null check: a null LuxuryGiftInfo throws
     * NullPointerException on the first field read.
     */
    private GiftEffectResourceInfo transLuxuryGiftInfoToEffectInfo(LuxuryGiftInfo luxuryGiftInfo) {
        GiftEffectResourceInfo effectResourceInfo = new GiftEffectResourceInfo();
        effectResourceInfo.mGiftEffectId = luxuryGiftInfo.effectId;
        effectResourceInfo.mGiftRootPath = luxuryGiftInfo.giftRootPath;
        effectResourceInfo.mIsResUpdate = luxuryGiftInfo.isResUpdate;
        effectResourceInfo.mLottieConfigFilePath = luxuryGiftInfo.lottieConfigFilePath;
        effectResourceInfo.mLottiePlayConfigFilePath = luxuryGiftInfo.lottiePlayConfigFilePath;
        effectResourceInfo.mMediaFilePath = luxuryGiftInfo.mediaFilePath;
        effectResourceInfo.mResLevel = luxuryGiftInfo.resLevel;
        effectResourceInfo.mResourceMD5 = luxuryGiftInfo.resourceMd5;
        effectResourceInfo.mResourceUrl = luxuryGiftInfo.resourceUrl;
        effectResourceInfo.mVibrate = luxuryGiftInfo.vibrate;
        effectResourceInfo.mVibrateRange = luxuryGiftInfo.vibrateRange;
        return effectResourceInfo;
    }

}
