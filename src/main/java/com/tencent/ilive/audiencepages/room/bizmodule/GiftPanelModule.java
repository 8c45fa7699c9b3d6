/*
 * Shows the audience gift icon and connects it to a gift panel component. onCreate registers a
 * hide-component observer first, then inflates the icon and starts listening for auth results only
 * when neither the room's gift flag nor the "gift_config" setting forbids gifts. onEnterRoom must
 * run after that setup: it attaches the click handler that opens the panel and a panel listener
 * that turns combo and finished gift sends into room events. The visibility, screen-switch,
 * play-over and destroy callbacks close any open panel.
 */
package com.tencent.ilive.audiencepages.room.bizmodule;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.login.NoLoginObserver;
import com.tencent.ilive.audience.R;
import com.tencent.ilive.audiencepages.room.events.AudHideCompEvent;
import com.tencent.ilive.audiencepages.room.events.AuthResultEvent;
import com.tencent.ilive.audiencepages.room.events.GiftNeedAuthEvent;
import com.tencent.ilive.giftpanelcomponent_interface.GiftPanelComponent;
import com.tencent.ilive.giftpanelcomponent_interface.callbacksimple.SimplePanelEventListener;
import com.tencent.ilive.giftpanelcomponent_interface.model.OpenPanelReq;
import com.tencent.ilive.giftpanelcomponent_interface.model.PanelSendGiftEvent;
import com.tencent.ilive.pages.room.RoomBizContext;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilive.pages.room.events.AudLoadUiEvent;
import com.tencent.ilive.pages.room.events.GiftOverEvent;
import com.tencent.ilive.pages.room.events.SendGiftEvent;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.model.LiveRoomInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 送礼模块
 */
public class GiftPanelModule extends RoomBizModule {

    private static final String TAG = "GiftPanelModule";
    /**
     * Set in onCreate; isLandscape returns false until then.
     */
    private Context context;

    //送礼图标
    public ImageView mGiftView;
    /**
     * This and mGiftView stay null when onCreate returns early or the slot is missing, which is
     * why the methods here check them before use.
     */
    public GiftPanelComponent mGiftPanelComponent;


    public GiftPanelModule() {
    }

    /**
     * Returns true, meaning hide the icon, unless "gift_config" has gift_icon_visible equal to 1.
     * A missing config, a missing key, any other value such as 0, or a JSONException all keep the
     * default true.
     */
    private boolean configForbidShowGift() {
        boolean configForbid = true; //默认屏蔽
        LiveConfigServiceInterface configServiceInterface = getRoomEngine().getService(LiveConfigServiceInterface.class);
        JSONObject mjson = configServiceInterface.getJson("gift_config");
        try {
            if(mjson!=null&&mjson.has("gift_icon_visible")) {
                //0: 不显示； 1：显示
                if(mjson.getInt("gift_icon_visible") == 1) {
                    configForbid =false;
                } else {
                    configForbid = true;
                }
            }else{
                getLog().e("GiftPanelModule","config: gift_icon_visible not exist!!!");
            }
        } catch (JSONException e) {
            // configForbid is still true here, so a malformed value hides the icon.
            e.printStackTrace();
        }

        return configForbid;
    }

    /** 是否屏蔽礼物去掉送礼图标 **/
    private boolean forbidShowGift() {
        // Returns true only when giftFlag is 1, for example giftFlag 0 gives false.
        LiveRoomInfo roomInfo = getRoomBizContext().getRoomInfo();
        if(roomInfo==null) {
            getLog().e(TAG, "error: roomInfo is null");
            // Without room info gifts count as allowed, so configForbidShowGift alone decides.
            return false;
        } else {
            return roomInfo.giftFlag == 1;
        }
    }


    private void initView() {
        // Subclasses override getStubRootView to point at another slot, so the same inflation
        // serves both layouts; a null slot leaves both fields null.
        ViewStub giftStub = (ViewStub)getStubRootView();
        if(giftStub == null){
            return;
        }

        giftStub.setLayoutResource(R.layout.operate_gift_icon);
        // A ViewStub can be inflated only once, so initView must not run twice for the same slot.
        mGiftView = (ImageView)giftStub.inflate();

        // The panel component is built with the inflated icon as its root view.
        mGiftPanelComponent = (GiftPanelComponent) getComponentFactory().getComponent(GiftPanelComponent.class)
                .setRootView(mGiftView).build();
    }

    /** 监听认证结果 **/
    private void listenAuthResult() {
        // eventType 1 updates only the auth result, 2 only the adult flag, 3 both; any other value
        // is ignored.
        getEvent().observe(AuthResultEvent.class, new Observer<AuthResultEvent>() {
            @Override
            public void onChanged(@Nullable AuthResultEvent result) {
                int eventType = result.eventType;
                if(eventType == 1){
                    //通知实名成功与否
                    if(mGiftPanelComponent!=null) {
                        mGiftPanelComponent.setUserAuthResult(result.mAuthSuccess);
                    }
                }else if(eventType == 2){
                    if(mGiftPanelComponent!=null) {
                        mGiftPanelComponent.setUserIsAdult(result.mIsAdult);
                    }
                }else if(eventType == 3){
                    if(mGiftPanelComponent!=null) {
                        mGiftPanelComponent.setUserAuthResult(result.mAuthSuccess);
                        mGiftPanelComponent.setUserIsAdult(result.mIsAdult);
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Context context) {
        // Stored before super.onCreate so the context is available to isLandscape as early as
        // possible.
        this.context = context;
        super.onCreate(context);

        // Registered before the gift checks, but it returns early while mGiftView is null, so it
        // only acts once the icon exists.
        getEvent().observe(AudHideCompEvent.class, new Observer<AudHideCompEvent>() {
            @Override
            public void onChanged(@Nullable AudHideCompEvent event) {
                if(event == null){
                    return;
                }
                if(mGiftView == null){
                    return;
                }
                JSONObject hideCompState = event.state;

                // Only the entry under key "0" matters; without it the visibility is left
                // unchanged.
                JSONObject layerInfo = hideCompState.optJSONObject("0");
                if(layerInfo == null){
                    return;
                }

                // Any value except 0 shows the icon: {"show":0} gives GONE, while a missing "show"
                // reads as -1 and gives VISIBLE.
                int show = layerInfo.optInt("show", -1);
                if(show == 0){
                    //需要隐藏组件
                    mGiftView.setVisibility(View.GONE);
                }else{
                    mGiftView.setVisibility(View.VISIBLE);
                }
            }
        });

        //礼物被屏蔽时不初始化送礼图标
        if(forbidShowGift()) {
            // The room gift flag is checked before the config, and either one skips both initView
            // and the auth listener.
            return;
        }

        if(configForbidShowGift()) {
            return;
        }

        initView();

        //实名认证
        listenAuthResult();
    }

    /**
     * 关闭礼物面板
     */
    public void dismissGiftPanelDialog() {
        if (null != mGiftPanelComponent) {
            mGiftPanelComponent.closeGiftPanel();
        }
    }

    public void showGiftPanelDialog() {
        if (null != mGiftView) {
            // The click listener is only set in onEnterRoom, so before that, or when the icon was
            // never inflated, this opens nothing.
            mGiftView.performClick();
        }
    }

    /**
     * The landscape subclass overrides this to use its own slot.
     */
    public View getStubRootView() {
        return getRootView().findViewById(R.id.operate_gift_slot);
    }

    @Override
    public void onEnterRoom(boolean checkLogin) {
        super.onEnterRoom(checkLogin);
        // Posted before the null check, so the load-UI event goes out even when no gift icon
        // exists.
        AudLoadUiEvent loadUiEvent = new AudLoadUiEvent((short) 1);
        getEvent().post(loadUiEvent);
        //送礼图标未初始化时不设置点击和面板回调
        if(mGiftView == null || mGiftPanelComponent == null) {
            return;
        }
        mGiftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guests get a no-login notice and the panel is not opened.
                LoginServiceInterface loginServiceInterface = getRoomEngine().getService(LoginServiceInterface.class);
                if (loginServiceInterface.isGuest()) {
                    loginServiceInterface.notifyNoLogin(NoLoginObserver.NoLoginReason.GUEST);
                    return;
                }
                OpenPanelReq openPanelReq = new OpenPanelReq();
                RoomBizContext roomBizContext = getRoomBizContext();
                openPanelReq.setRoomId(roomBizContext.getRoomInfo().roomId);
                openPanelReq.setRoomType(roomBizContext.getRoomInfo().roomType);
                // eventType 2 marks an auth check raised by tapping the icon; it is posted before
                // the panel opens.
                GiftNeedAuthEvent event = new GiftNeedAuthEvent();
                event.eventType = 2;
                getEvent().post(event);
                mGiftPanelComponent.openGiftPanel(openPanelReq, null);
            }
        });
        // Panel callbacks are forwarded as room events: combo sends become SendGiftEvent, finished
        // sends become GiftOverEvent, and auth requests become GiftNeedAuthEvent.
        mGiftPanelComponent.setPEL(new SimplePanelEventListener() {
            @Override
            public void sendGift(PanelSendGiftEvent event) {

            }

            @Override
            public void sendComboGiftEvent(PanelSendGiftEvent event) {
                SendGiftEvent sendGiftEvent = new SendGiftEvent();
                // The panel's mSenderUid is stored in the event's mSenderUin field.
                sendGiftEvent.mSenderUin = event.mSenderUid;
                sendGiftEvent.mSenderName = event.mSenderName;
                sendGiftEvent.mSenderHeadUrl = event.mSenderHeadUrl;
                sendGiftEvent.mBenefitName = event.mBenefitName;
                sendGiftEvent.mBenefitUin = event.mBenefitUin;
                sendGiftEvent.mPlayName = event.mPlayName;
                sendGiftEvent.mPlayUin = event.mPlayUin;
                sendGiftEvent.mComboCount = event.mComboCount;
                sendGiftEvent.mComboPointF = event.mComboPointF;
                sendGiftEvent.mComboSeq = event.mComboSeq;
                sendGiftEvent.mFromType = event.mFromType;
                sendGiftEvent.mGiftId = event.mGiftId;
                sendGiftEvent.mGiftName = event.mGiftName;
                sendGiftEvent.mGiftType = event.mGiftType;
                sendGiftEvent.mSmallIcon = event.mSmallIcon;
                getEvent().post(sendGiftEvent);
            }

            @Override
            public void onLeftBalanceLow(int leftBalance) {

            }

            @Override
            public void sendGiftOver(PanelSendGiftEvent event) {
                GiftOverEvent giftOverEvent = new GiftOverEvent();
                giftOverEvent.mComboSeq = event.mComboSeq;
                giftOverEvent.mGiftId = event.mGiftId;
                giftOverEvent.mGiftName = event.mGiftName;
                giftOverEvent.mGiftType = event.mGiftType;
                // Some fields are renamed: mComboCount becomes mSendCount, mSenderUid becomes
                // mSpeakerId, and mBigIconUrl becomes mGiftIconUrl.
                giftOverEvent.mSendCount = event.mComboCount;
                giftOverEvent.mSendNickName = event.mSenderName;
                giftOverEvent.mSpeakerId = event.mSenderUid;
                giftOverEvent.mPlayUin = event.mPlayUin;
                giftOverEvent.mGiftIconUrl = event.mBigIconUrl;
                giftOverEvent.mHeadUrl = event.mSenderHeadUrl;
                giftOverEvent.mPlayName = event.mPlayName;
                giftOverEvent.mSendGiftFrom = event.mFromType;
                giftOverEvent.mBusinessUid = event.mSenderBusinessUid;
                giftOverEvent.mSenderClientType = event.mSenderClientType;
                getEvent().post(giftOverEvent);
            }

            @Override
            public void onSendGiftNeedAuth() {
                GiftNeedAuthEvent event = new GiftNeedAuthEvent();
                // eventType 1 marks an auth request coming from the panel, unlike the 2 posted
                // when the icon is tapped.
                event.eventType = 1;
                getEvent().post(event);
            }
        });

    }


    @Override
    public void onVisibleToUser(boolean isVisible) {
        super.onVisibleToUser(isVisible);
        if (!isVisible) {
            // 当前房间不展示了，关闭礼物面板
            dismissGiftPanelDialog();
        }
    }


    @Override
    public void onSwitchScreen(boolean isLandscape) {
        // 进入和退出全屏时，需要关闭礼物面板
        dismissGiftPanelDialog();
        // The panel is closed before the base class handles the switch.
        super.onSwitchScreen(isLandscape);
    }

    @Override
    public void onPlayOver() {
        //退播关闭礼物面板
        dismissGiftPanelDialog();
    }

    @Override
    public void onDestroy() {
        // The panel is closed after the base teardown; dismissGiftPanelDialog checks for null.
        super.onDestroy();
        //dismiss礼物dialog
        dismissGiftPanelDialog();
    }

    public boolean isLandscape() {
        // Falls back to portrait (false) whenever the context or its configuration is unavailable.
        if (context == null || context.getResources() == null || context.getResources().getConfiguration() == null) {
            return false;
        } else {
            return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        }
    }

}
