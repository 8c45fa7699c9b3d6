/*
 * Shows chat and gift barrage in the landscape room. onCreate builds BarrageComponent, inflates
 * its switch and list through two ViewStub slots, looks up its services, and starts listening.
 * Chat messages, combo gift messages, GiftOverEvent and ShowLuxuryAnimationEvent are each turned
 * into BarrageChatData or BarrageGiftData and handed to the component. Gift data with no icon
 * first goes through getGiftInfo to fill in the icon URL and name. isBarrageOn is toggled by the
 * switch and reset on each landscape entry; through showBarrage it decides whether listeners are
 * attached and the barrage is visible. A room hide config can hide the barrage and disable its
 * switch.
 */
package com.tencent.ilive.audiencepages.room.bizmodule;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewStub;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.utils.StringUtil;
import com.tencent.ilive.audience.R;
import com.tencent.ilive.audiencepages.room.events.LockScreenEvent;
import com.tencent.ilive.barragecomponent_interface.BarrageChatData;
import com.tencent.ilive.barragecomponent_interface.BarrageComponent;
import com.tencent.ilive.barragecomponent_interface.BarrageGiftData;
import com.tencent.ilive.barragecomponent_interface.BarrageListener;
import com.tencent.ilive.barragecomponent_interface.UIBarrageChatUidInfo;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilive.pages.room.events.GiftOverEvent;
import com.tencent.ilive.pages.room.events.ShowLuxuryAnimationEvent;
import com.tencent.ilivesdk.giftservice_interface.GiftServiceInterface;
import com.tencent.ilivesdk.giftservice_interface.model.GiftInfo;
import com.tencent.ilivesdk.giftservice_interface.model.GiftMessage;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.ilivesdk.messageservice_interface.MessageServiceInterface;
import com.tencent.ilivesdk.messageservice_interface.model.MessageData;
import com.tencent.ilivesdk.roomcomponenthiderservice_interface.RoomComponentHiderServiceInterface;
import com.tencent.ilivesdk.userinfoservice_interface.UserInfoServiceInterface;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 横屏界面的弹幕模块
 */
public class LandBarrageModule extends RoomBizModule {
    private final String TAG = "LandBarrageModule";
    public BarrageComponent barrageComponent;
    /**
     * Starts on; flipped by a switch click and forced back to true on every landscape entry.
     */
    private boolean isBarrageOn = true;
    private MessageServiceInterface mMessageServiceInterface;
    private GiftServiceInterface mGiftServiceInterface;
    private LoginServiceInterface loginServiceInterface;
    private LiveConfigServiceInterface configServiceInterface;
    /**
     * While the screen is locked, only the barrage switch is disabled; the barrage itself keeps
     * showing.
     */
    private Observer lockObserver = new Observer<LockScreenEvent>() {
        @Override
        public void onChanged(@Nullable LockScreenEvent lockScreenEvent) {
            if (lockScreenEvent != null) {
                boolean enable = !lockScreenEvent.isLock;
                barrageComponent.setSwitchButtonEnable(enable);
            }
        }
    };
    private UserInfoServiceInterface mUserInfoServiceInterface;
    /**
     * Cached gift logo URL format; filled on the first sendGiftMsg call and reused for every later
     * gift.
     */
    private String mComboGiftLogoUrlPrefix;

    /**
     * Only message type 4 with gift type 101 or 104 becomes a combo barrage; both cases use the
     * same converter, and any other combination is logged and dropped.
     */
    public GiftServiceInterface.ReceiveGiftMessageListener onPresentOverGiftListener = new GiftServiceInterface.ReceiveGiftMessageListener() {
        @Override
        public void onGiftMessageReceive(GiftMessage giftMessage) {
            getLog().d(TAG, "giftMessage.messageType is " + giftMessage.mMessageType + " giftMessage.giftType is " + giftMessage.mGiftType);
            switch (giftMessage.mMessageType) {
                case 4:
                    switch (giftMessage.mGiftType) {
                        case 101:
                            transGiftMessageToComboData(giftMessage);
                            break;
                        case 104:
                            transGiftMessageToComboData(giftMessage);
                            break;
                    }
                    break;
            }
        }
    };

    public Observer showLuxuryAnimationEvent = new Observer<ShowLuxuryAnimationEvent>() {
        @Override
        public void onChanged(@Nullable ShowLuxuryAnimationEvent giftShowEvent) {
            if (null != giftShowEvent) {
                transAnimationEventToLuxuryData(giftShowEvent);
            }
        }
    };

    /**
     * Every chat message is converted, whatever its type; conversion decides how much content it
     * gets.
     */
    private MessageServiceInterface.ReceiveMessageListener receiveMessageListener = new MessageServiceInterface.ReceiveMessageListener() {
        @Override
        public void onMessageReceive(MessageData data) {
            transMessageToChatData(data);
        }
    };

    public Observer giftOverObserver = new Observer<GiftOverEvent>() {
        @Override
        public void onChanged(@Nullable GiftOverEvent event) {
            transOverGiftEventToBarrageData(event);
        }
    };

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        // The component's root is the whole room view; its switch and list views come from the two
        // ViewStubs passed to initView.
        barrageComponent = (BarrageComponent) getComponentFactory().getComponent(BarrageComponent.class)
                .setRootView(getRootView())
                .build();
        // The context is cast to Activity to reach the decor view, so this module must be created
        // with an Activity context.
        barrageComponent.initView(((Activity) context).getWindow().getDecorView(),
                (ViewStub) getRootView().findViewById(R.id.land_barrage_switch_slot),
                (ViewStub) getRootView().findViewById(R.id.land_barrage_slot));

        barrageComponent.setListener(new BarrageListener() {
            @Override
            public void onBarrageMsgClick(long uid) {

            }

            @Override
            public void onBarrageSwitchClick() {
                // Flip the state, apply it to the view and listeners, then report the new state.
                isBarrageOn = !isBarrageOn;
                showBarrage();
                reportClickSwitch(isBarrageOn);
            }
        });
        // The login service comes from the user engine and the rest from the room engine. Only the
        // message and gift services are null-checked, and only in start/stop listening.
        loginServiceInterface = BizEngineMgr.getInstance().getUserEngine().getService(LoginServiceInterface.class);
        mMessageServiceInterface = getRoomEngine().getService(MessageServiceInterface.class);
        mGiftServiceInterface = getRoomEngine().getService(GiftServiceInterface.class);
        configServiceInterface = getRoomEngine().getService(LiveConfigServiceInterface.class);
        mUserInfoServiceInterface = getRoomEngine().getService(UserInfoServiceInterface.class);
        barrageComponent.showSwitch(isBarrageOn);

        getEvent().observe(LockScreenEvent.class, lockObserver);

        // Listening starts even when the hide config applies below; that config only hides the
        // view and disables the switch.
        startListenChatMessage();

        if (shouldHideLandBarrage()) {
            barrageComponent.showBarrage(false);
            barrageComponent.setSwitchButtonEnable(false);
        }
    }

    /**
     * The message and gift listeners are added only when their services exist; the gift-over and
     * luxury observers are added either way. This runs on every toggle-on and on every switch to landscape.
     */
    private void startListenChatMessage() {
        if (mMessageServiceInterface != null) {
            mMessageServiceInterface.addReceiveMessageListener(receiveMessageListener);
        }
        if (mGiftServiceInterface != null) {
            mGiftServiceInterface.addReceiveGiftMessageListener(onPresentOverGiftListener);
        }
        getEvent().observe(GiftOverEvent.class, giftOverObserver);
        getEvent().observe(ShowLuxuryAnimationEvent.class, showLuxuryAnimationEvent);
    }

    /**
     * Undoes startListenChatMessage.
     */
    private void stopListenChatMessage() {
        // The same listener and observer instances are removed as were added, which is why they
        // are held in fields rather than created per call.
        if (mMessageServiceInterface != null) {
            mMessageServiceInterface.delReceiveMessageListener(receiveMessageListener);
        }
        if (mGiftServiceInterface != null) {
            mGiftServiceInterface.delReceiveGiftMessageListener(onPresentOverGiftListener);
        }
        getEvent().removeObserver(GiftOverEvent.class, giftOverObserver);
        getEvent().removeObserver(ShowLuxuryAnimationEvent.class, showLuxuryAnimationEvent);
    }

    @Override
    public void onEnterRoom(boolean isSuccess) {
        super.onEnterRoom(isSuccess);
        // The switch exposure is reported on room entry whether or not the entry succeeded.
        reportSwitchView();
    }

    @Override
    public void onSwitchScreen(boolean isLandscape) {
        super.onSwitchScreen(isLandscape);
        // Entering landscape resets isBarrageOn to true, so an "off" choice lasts only until the
        // next rotation. A hide config is applied here the same way as in onCreate.
        if (isLandscape) {
            isBarrageOn = true;
            showBarrage();
            if (shouldHideLandBarrage()) {
                barrageComponent.showBarrage(false);
                barrageComponent.setSwitchButtonEnable(false);
            }
            reportSwitchView();
        } else {
            // Leaving landscape detaches all sources and hides the barrage, but isBarrageOn keeps
            // its value until the next landscape entry resets it.
            stopListenChatMessage();
            if (barrageComponent != null) {
                barrageComponent.showBarrage(false);
            }
        }
    }

    /**
     * 按弹幕开关状态刷新显示和消息监听
     */
    private void showBarrage() {
        // Order: the switch reflects the state first, then sources are attached or detached, then
        // the barrage list is shown or hidden.
        barrageComponent.showSwitch(isBarrageOn);
        if (isBarrageOn) {
            startListenChatMessage();
        } else {
            stopListenChatMessage();
        }

        barrageComponent.showBarrage(isBarrageOn);
    }

    /**
     * 判断是否需要隐藏弹幕
     */
    public boolean shouldHideLandBarrage() {
        // Hidden only when the config has key "3" whose "show" is exactly 0. For example,
        // {"3":{"show":0}} gives true, while {"3":{"show":1}} or a missing "3" gives false,
        // because optInt defaults to -1.
        RoomComponentHiderServiceInterface componentHiderServiceInterface = getRoomEngine().getService(RoomComponentHiderServiceInterface.class);
        JSONObject hideConfig = componentHiderServiceInterface.getCurrentHideConfig();
        boolean shouldHide = false;
        if (hideConfig != null) {
            JSONObject barrageHideConfig = hideConfig.optJSONObject("3");

            if (barrageHideConfig != null) {
                int show = barrageHideConfig.optInt("show", -1);
                if (show == 0) {
                    shouldHide = true;
                }
            }
        }

        return shouldHide;
    }

    /**
     * 上报弹幕开关曝光
     */
    private void reportSwitchView() {
        BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class)
                .newTask()
                .setPage("full_screen")
                .setPageDesc("全屏模式直播间")
                .setModule("comment")
                .setModuleDesc("横屏观看")
                .setActType("view")
                .setActTypeDesc("横屏全屏模式下弹幕开关曝光")
                .send();
    }

    /**
     * 上报弹幕开关点击事件
     */
    private void reportClickSwitch(boolean isOn) {
        // zt_str1 carries the new state: 1 when the barrage was just turned on, 2 when turned off.
        BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class)
                .newTask()
                .setPage("full_screen")
                .setPageDesc("全屏模式直播间")
                .setModule("comment")
                .setModuleDesc("横屏观看")
                .setActType("click")
                .setActTypeDesc("横屏全屏模式下弹幕开关点击")
                .addKeyValue("zt_str1", isOn ? 1 : 2)
                .send();
    }

    /**
     * Speaker fields are copied for every message. isSelf is true when the speaker id equals the
     * logged-in uid.
     */
    public void transMessageToChatData(MessageData messageData) {

        BarrageChatData data = new BarrageChatData();
        data.speakerInfo = data.new SpeakerInfo();
        data.speakerInfo.speakId = new UIBarrageChatUidInfo(messageData.mSpeakerInfo.mSpeakId, messageData.mSpeakerInfo.mBusinessUid
                , messageData.mSpeakerInfo.mClientType);
        data.speakerInfo.speakerName = messageData.mSpeakerInfo.mSpeakerName;
        data.speakerInfo.logoUrl = messageData.mSpeakerInfo.mLogo;
        data.speakerInfo.clientType = messageData.mSpeakerInfo.mClientType;
        data.isSelf = false;
        if (loginServiceInterface.getLoginInfo().uid == messageData.mSpeakerInfo.mSpeakId) {
            data.isSelf = true;
        }

        // Only message type 1 gets content; any other type is still added to the barrage with
        // msgContent left unset.
        if (messageData.mMessageType == 1) {
            data.messageType = 1;
            data.msgContent = data.new MsgContent();
            data.msgContent.msgElements = new ArrayList<>();
            data.msgContent.extDatas = new ArrayList<>();

            for (MessageData.MsgElement elementData : messageData.msgContent.mMsgElements) {
                BarrageChatData.MsgElement uiMsgElement = data.new MsgElement();
                // Type 1 becomes a text element and type 2 an image element; any other type is
                // logged and skipped by continue, so it never reaches msgElements.
                switch (elementData.mElementType) {
                    case 1:
                        uiMsgElement.elementType = 1;
                        uiMsgElement.textMsg = data.new TextElement();
                        uiMsgElement.textMsg.text = elementData.mTextMsg.mText;
                        break;
                    case 2:
                        uiMsgElement.elementType = 2;
                        uiMsgElement.imageMsg = data.new ImageElement();
                        uiMsgElement.imageMsg.imageUrl = elementData.mImageMsg.mImageUrl;
                        break;
                    default:
                        getLog().e(TAG, "data with unresolved type!! ");
                        continue;
                }
                data.msgContent.msgElements.add(uiMsgElement);
            }
            for (MessageData.ExtData extData : messageData.msgContent.mExtDatas) {
                BarrageChatData.ExtData uiExt = data.new ExtData();
                uiExt.id = extData.mId;
                uiExt.value = extData.mValue;
                data.msgContent.extDatas.add(uiExt);
            }
        }

        // Chat data is only added when the component exists; the gift paths below call it without
        // this check.
        if (barrageComponent != null) {
            barrageComponent.addBarrageEvent(data);
        }
    }

    /**
     * Builds a combo entry whose count is the message's combo count.
     */
    private void transGiftMessageToComboData(GiftMessage giftMessage) {
        BarrageGiftData data = new BarrageGiftData();
        data.giftType = BarrageGiftData.GIFT_TYPE_COMBO;
        data.senderUid = giftMessage.mConsumerId;
        data.senderHeadLogo = giftMessage.mConsumerLogoUrl;
        data.senderBusinessUid = giftMessage.mBusinessUid;
        data.senderNick = giftMessage.mConsumerNickName;
        data.senderClientType = giftMessage.mUserClientType;

        data.giftId = giftMessage.mGiftId;
        data.giftName = giftMessage.mGiftName;
        data.giftIcon = giftMessage.mGiftIconUrl;
        data.giftNum = giftMessage.mComboCount;
        data.mMsgExtInfo = giftMessage.mMsgExtInfo;
        // An empty icon sends the data through the lookup path, which adds it to the barrage
        // later, possibly asynchronously.
        if (TextUtils.isEmpty(data.giftIcon)) {
            getGiftInfo(data);
        } else {
            barrageComponent.addBarrageGiftEvent(data);
        }
    }

    public void transOverGiftEventToBarrageData(GiftOverEvent event) {
        BarrageGiftData data = new BarrageGiftData();
        // Unlike the other converters, the gift type is taken from the event rather than fixed.
        data.giftType = event.mGiftType;
        data.senderUid = event.mSpeakerId;
        data.senderHeadLogo = event.mHeadUrl;
        data.senderBusinessUid = event.mBusinessUid;
        data.senderClientType = event.mSenderClientType;
        data.senderNick = event.mSendNickName;

        data.giftId = event.mGiftId;
        data.giftName = event.mGiftName;
        data.giftIcon = event.mGiftIconUrl;
        data.giftNum = event.mSendCount;
        if (TextUtils.isEmpty(data.giftIcon)) {
            getGiftInfo(data);
        } else {
            barrageComponent.addBarrageGiftEvent(data);
        }
    }

    private void transAnimationEventToLuxuryData(ShowLuxuryAnimationEvent giftMessage) {
        BarrageGiftData data = new BarrageGiftData();
        // Luxury entries also carry the combo effect wording alongside the gift fields.
        data.giftType = BarrageGiftData.GIFT_TYPE_LUXURY;
        data.senderUid = giftMessage.uin;
        data.senderNick = giftMessage.uName;
        data.senderHeadLogo = giftMessage.headUrl;
        data.senderBusinessUid = giftMessage.mBusinessUid;

        data.giftId = giftMessage.giftid;
        data.giftEffectName = giftMessage.comboEffectWording;
        data.giftName = giftMessage.giftName;
        data.giftIcon = giftMessage.giftIcon;
        data.giftNum = giftMessage.giftnum;
        if (TextUtils.isEmpty(data.giftIcon)) {
            getGiftInfo(data);
        } else {
            barrageComponent.addBarrageGiftEvent(data);
        }
    }

    private void getGiftInfo(final BarrageGiftData barrageGiftData) {
        // The cached gift info is tried first; only on a miss is a query made. The id is narrowed
        // to int for both calls.
        GiftInfo giftInfo = mGiftServiceInterface.getGiftInfo((int) barrageGiftData.giftId);
        if (giftInfo == null) {
            mGiftServiceInterface.queryGiftInfo((int) barrageGiftData.giftId, new GiftServiceInterface.OnQueryGiftInfoCallback() {
                @Override
                public void onFail(int i, String s) {
                    // If the query fails, the data is still shown, with its empty icon and
                    // original name.
                    barrageComponent.addBarrageGiftEvent(barrageGiftData);
                }

                @Override
                public void onGetGiftInfo(GiftInfo giftInfo) {
                    sendGiftMsg(barrageGiftData, giftInfo);
                }
            });
        } else {
            sendGiftMsg(barrageGiftData, giftInfo);
        }
    }

    private void sendGiftMsg(BarrageGiftData barrageGiftData, GiftInfo giftInfo) {
        // The format is resolved once, from common_urls.gift_logo_pic in the live config. A
        // missing key makes JSONObject.get throw JSONException, which is caught, and the built-in
        // format is used instead.
        if (TextUtils.isEmpty(mComboGiftLogoUrlPrefix)) {
            String giftLogoPrefix = null;
            try {
                JSONObject commonUrlConfig = configServiceInterface.getJson("common_urls");
                if (commonUrlConfig != null) {
                    String giftLogoPrefixValue = (String) commonUrlConfig.get("gift_logo_pic");
                    if (!StringUtil.isEmpty(giftLogoPrefixValue)) {
                        giftLogoPrefix = giftLogoPrefixValue;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (TextUtils.isEmpty(giftLogoPrefix)) {
                giftLogoPrefix = "https://gift-cdn.example/resource/%s?timastamp=%d";
            }

            mComboGiftLogoUrlPrefix = giftLogoPrefix;
        }
        // The format takes the small icon name for %s and the timestamp as a Long for %d. For
        // example, "a/%s?t=%d" with icon "x.png" and timestamp 5 gives "a/x.png?t=5".
        barrageGiftData.giftIcon = String.format(mComboGiftLogoUrlPrefix, giftInfo.mSmallIcon, Long.valueOf(giftInfo.mTimestamp));

        // The name from the gift info replaces whatever name the message carried before the entry
        // is added.
        barrageGiftData.giftName = giftInfo.mGiftName;
        barrageComponent.addBarrageGiftEvent(barrageGiftData);
    }

}
