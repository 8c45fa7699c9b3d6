/*
 * Shows combo gift animations in the room and relays their outcomes on the page event bus.
 * onCreate fetches the gift service and inflates the combo gift layout from a ViewStub, building
 * the component only if the stub is found; room entry then registers a gift-message listener if
 * that inflation happened. Incoming combo gift messages and locally posted SendGiftEvents are both
 * converted to ComboGiftData and displayed, while type 5 messages go to handleOverGift. The
 * component reports back through two listeners that post ShowLuxuryAnimationEvent and
 * GiftOverEvent. The gift-message listener is detached in landscape and reattached in portrait.
 */
package com.tencent.ilive.commonpages.room.basemodule;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.tencent.ilive.live_base.R;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilive.pages.room.events.GiftOverEvent;
import com.tencent.ilive.pages.room.events.SendGiftEvent;
import com.tencent.ilive.pages.room.events.ShowLuxuryAnimationEvent;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.ComboGiftComponent;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ComboGiftData;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.NeedShowLuxuryAnimationListener;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.OnPresentGiftOverData;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.OnPresentOverGiftListener;
import com.tencent.ilivesdk.giftservice_interface.GiftServiceInterface;
import com.tencent.ilivesdk.giftservice_interface.model.GiftInfo;
import com.tencent.ilivesdk.giftservice_interface.model.GiftMessage;
import com.tencent.ilivesdk.giftservice_interface.model.TabInfo;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class ComboGiftModule extends RoomBizModule {

    /**
     * Tag for every log line this module writes.
     */
    private static final String TAG = "ComboGiftModule";

    /**
     * Null until the stub inflates; the message listener and the SendGiftEvent observer both call
     * it, so both are wired only after it is built.
     */
    public ComboGiftComponent mComboGiftComponent;

    /**
     * True once the stub has been inflated and the component built; it gates listener registration
     * in onEnterRoom.
     */
    private boolean isComponentInflated = false;
    /**
     * The listener most recently created for the gift service. Add and remove always use this
     * field, so the old listener must be removed before the field is replaced, as
     * initServiceListner does.
     */
    public GiftServiceInterface.ReceiveGiftMessageListener receiveGiftMessageListener;
    /**
     * Fetched in onCreate; add and remove do nothing while it is null.
     */
    private GiftServiceInterface giftService;

    /**
     * Wires the component in both directions: its two listeners post events outward, and the
     * SendGiftEvent observer feeds locally sent gifts in.
     */
    private void initComboGiftComponent(View rootView) {
        mComboGiftComponent = (ComboGiftComponent) getComponentFactory().getComponent(ComboGiftComponent.class).setRootView(rootView).build();
        mComboGiftComponent.setNeedShowLuxuryAnimationListener(new NeedShowLuxuryAnimationListener() {
            @Override
            public void needShowLuxuryAnimationListener(final ComboGiftData comboGiftData) {
                ShowLuxuryAnimationEvent showLuxuryAnimationEvent = transComboDataToAnimationEvent(comboGiftData);
                if (comboGiftData != null && comboGiftData.data.size() < 1) {
                    getEvent().post(showLuxuryAnimationEvent);
                } else if (comboGiftData != null && comboGiftData.data.size() > 0) {
                    for (ComboGiftData data : comboGiftData.data) {
                        showLuxuryAnimationEvent = transComboDataToAnimationEvent(data);
                        getEvent().post(showLuxuryAnimationEvent);
                    }
                }
            }
        });
        mComboGiftComponent.setOnPresentOverGiftListener(new OnPresentOverGiftListener() {
            @Override
            public void onPresentOverGiftData(OnPresentGiftOverData data) {
                // Copies the finished-gift data into a GiftOverEvent; mSpeakerId and mPlayUin both
                // take the consumer uin.
                GiftOverEvent event = new GiftOverEvent();
                event.mComboSeq = data.mComboSeq;
                event.mGiftId = data.mGiftId;
                event.mGiftName = data.mGiftName;
                event.mGiftType = data.mGiftType;
                event.mSendCount = data.mSendCount;
                event.mSendNickName = data.mSendNickName;
                event.mSpeakerId = data.mConsumerUin;
                event.mPlayUin = data.mConsumerUin;
                event.mGiftIconUrl = data.mGiftIconUrl;
                event.mHeadUrl = data.mHeadUrl;
                event.mPlayName = data.mPlayName;
                event.mSendGiftFrom = data.mSendGiftFrom;
                event.mBusinessUid = data.mBusinessUid;
                event.mSenderClientType = data.mSenderClientType;
                event.mMsgExtInfo = data.mMsgExtInfo;
                getEvent().post(event);
            }
        });
        getEvent().observe(SendGiftEvent.class, new Observer<SendGiftEvent>() {
            @Override
            public void onChanged(@Nullable SendGiftEvent sendGiftEvent) {
                // Maps a locally sent gift onto the same ComboGiftData shape used for server
                // messages, with the sender head URL as the logo and the float combo point passed
                // through.
                ComboGiftData data = new ComboGiftData();
                data.mSenderUin = sendGiftEvent.mSenderUin;
                data.mSenderName = sendGiftEvent.mSenderName;
                data.mConsumerLogoUrl = sendGiftEvent.mSenderHeadUrl;
                data.playName = sendGiftEvent.mPlayName;
                data.playUin = sendGiftEvent.mPlayUin;
                data.giftId = sendGiftEvent.mGiftId;
                data.giftName = sendGiftEvent.mGiftName;
                data.giftIcon = sendGiftEvent.mSmallIcon;
                data.giftType = sendGiftEvent.mGiftType;
                data.comboCount = sendGiftEvent.mComboCount;
                data.comboPoint = sendGiftEvent.mComboPointF;
                data.comboSeq = sendGiftEvent.mComboSeq;
                mComboGiftComponent.displayComboGift(data);
            }
        });
    }

    /**
     * After inflate the stub is no longer in the view hierarchy, so a later lookup of the slot
     * would not find it. If the slot is missing on the first call, nothing is built and the flag
     * stays false.
     */
    private void initComboGiftSlot() {
        ViewStub viewStub = (ViewStub) getStubRootView();
        if (viewStub != null) {
            viewStub.setLayoutResource(R.layout.combo_gift_layout);
            initComboGiftComponent((FrameLayout) viewStub.inflate());
            isComponentInflated = true;
        }
    }

    private void initServiceListner() {
        // Removing the previous listener first keeps repeated room entries from registering two
        // listeners that would each display every gift.
        if (receiveGiftMessageListener != null) {
            removeReceiveGiftMessageListener();
        }
        receiveGiftMessageListener = new GiftServiceInterface.ReceiveGiftMessageListener() {
            @Override
            public void onGiftMessageReceive(GiftMessage giftMessage) {
                getLog().d(TAG, "giftMessage.messageType is " + giftMessage.mMessageType + " giftMessage.giftType is " + giftMessage.mGiftType);
                // Only messages of type 4 with gift type 101 are displayed as combos, and type 5
                // messages are handed to handleOverGift; every other message is only logged.
                if (giftMessage.mMessageType == 4 && giftMessage.mGiftType == 101) {//连击礼物
                    ComboGiftData data = transGiftMessageToComboData(giftMessage);
                    mComboGiftComponent.displayComboGift(data);
                } else if (giftMessage.mMessageType == 5) {//送礼结束
                    OnPresentGiftOverData data = transGiftMessageToGiftOverData(giftMessage);
                    mComboGiftComponent.handleOverGift(data);
                }
            }
        };
        addReceiveGiftMessageListener();
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        // Looked up here because onEnterRoom and the listener add and remove methods depend on it.
        giftService = getRoomEngine().getService(GiftServiceInterface.class);
        initComboGiftSlot();
    }

    @Override
    public void onEnterRoom(boolean isLandscape) {
        super.onEnterRoom(isLandscape);
        // The listener feeds the component directly, so it is registered only when the component
        // exists.
        if (isComponentInflated) {
            initServiceListner();
        }
        // Queries the full gift list for the room starting at index 0; the results are only logged
        // here.
        if (null != roomBizContext && null != roomBizContext.getRoomInfo()) {
            int index = 0;
            giftService.queryAllGiftsInfo(roomBizContext.getRoomInfo().roomId, index, new GiftServiceInterface.OnQueryAllGiftsInfoCallback() {
                @Override
                public void onFail(int errCode, String errMsg) {
                    getLog().e(TAG, "queryAllGiftsInfo onFail errCode " + errCode + " errMsg " + errMsg);
                }

                @Override
                public void onGetAllGiftsInfo(Map<Integer, List<GiftInfo>> giftMap, List<TabInfo> items) {
                    getLog().i(TAG, "queryAllGiftsInfo onGetAllGiftsInfo size is " + giftMap.size());
                }
            });
        }
    }

    /**
     * Returns the view with the combo gift slot id under the module root; initComboGiftSlot casts
     * it to ViewStub.
     */
    public View getStubRootView() {
        View rootView = getRootView();
        View stubRootView = rootView.findViewById(R.id.combo_gift_slot);
        return stubRootView;
    }

    @Override
    public void onSwitchScreen(boolean isLandscape) {
        // In landscape the same listener is detached so no gift messages reach the component, and
        // portrait reattaches it. The field is kept, so the next room entry still removes it
        // before creating a new one.
        if(isLandscape){
            removeReceiveGiftMessageListener();
        } else {
            addReceiveGiftMessageListener();
        }
        super.onSwitchScreen(isLandscape);
    }

    public void addReceiveGiftMessageListener() {
        if (giftService != null) {
            giftService.addReceiveGiftMessageListener(receiveGiftMessageListener);
        }
    }

    public void removeReceiveGiftMessageListener() {
        if (giftService != null) {
            giftService.delReceiveGiftMessageListener(receiveGiftMessageListener);
        }
    }


    /**
     * The consumer head key arrives as bytes and is decoded as UTF-8. The other fields are copied
     * across unchanged, and the sender id, combo sequence and count are logged.
     */
    private ComboGiftData transGiftMessageToComboData(GiftMessage giftMessage) {
        ComboGiftData comboGiftData = new ComboGiftData();
        comboGiftData.mSenderUin = giftMessage.mConsumerId;
        comboGiftData.mSenderName = giftMessage.mConsumerNickName;
        comboGiftData.giftType = giftMessage.mGiftType;
        comboGiftData.mConsumerHeadKey = new String(giftMessage.mConsumerHeadKey, StandardCharsets.UTF_8);
        comboGiftData.mConsumerLogoUrl = giftMessage.mConsumerLogoUrl;
        comboGiftData.headTimestamp = giftMessage.mLogoTimestamp;
        comboGiftData.playUin = giftMessage.mPlayUid;
        comboGiftData.playName = giftMessage.mPlayNickname;
        comboGiftData.roomid = giftMessage.mRoomId;
        comboGiftData.subroomid = giftMessage.mSubRoomId;
        comboGiftData.giftnum = giftMessage.mGiftNum;
        comboGiftData.giftId = giftMessage.mGiftId;
        comboGiftData.recvTime = giftMessage.mRecvTime;
        comboGiftData.sendGiftFrom = giftMessage.mFromType;
        comboGiftData.comboSeq = giftMessage.mComboSeq;
        comboGiftData.comboCount = giftMessage.mComboCount;
        comboGiftData.mBusinessUid = giftMessage.mBusinessUid;
        comboGiftData.mSenderClientType = giftMessage.mUserClientType;
        comboGiftData.mMsgExtInfo = giftMessage.mMsgExtInfo;
        getLog().d(TAG, "transGiftMessageToComboData comboGiftData.consumerUin is " + comboGiftData.mSenderUin + " comboGiftData.comboSeq = " + comboGiftData.comboSeq + " comboGiftData.comboCount = " + comboGiftData.comboCount);
        return comboGiftData;
    }

    /**
     * mSendCount takes the combo count and mEffectNum the gift number; mPlayName is filled with
     * the sender's nickname.
     */
    private OnPresentGiftOverData transGiftMessageToGiftOverData(GiftMessage giftMessage) {
        OnPresentGiftOverData giftOverData = new OnPresentGiftOverData();
        giftOverData.mConsumerUin = giftMessage.mConsumerId;
        giftOverData.mSendCount = giftMessage.mComboCount;
        giftOverData.mGiftType = giftMessage.mGiftType;
        giftOverData.mGiftName = giftMessage.mGiftName;
        giftOverData.mGiftId = giftMessage.mGiftId;
        giftOverData.mEffectNum = giftMessage.mGiftNum;
        giftOverData.mComboSeq = giftMessage.mComboSeq;
        giftOverData.mSendNickName = giftMessage.mConsumerNickName;
        giftOverData.mHeadUrl = giftMessage.mConsumerLogoUrl;
        giftOverData.mGiftIconUrl = giftMessage.mGiftIconUrl;
        giftOverData.mSendGiftFrom = giftMessage.mFromType;
        giftOverData.mPlayName = giftOverData.mSendNickName;
        giftOverData.mBusinessUid = giftMessage.mBusinessUid;
        giftOverData.mSenderClientType = giftMessage.mUserClientType;
        giftOverData.mMsgExtInfo = giftMessage.mMsgExtInfo;
        return giftOverData;
    }

    /**
     * Returns null for null input. Sender uin and name become uin and uName, and the consumer head
     * key and logo URL become headKey and headUrl; the other fields keep their names.
     */
    private ShowLuxuryAnimationEvent transComboDataToAnimationEvent(ComboGiftData comboGiftData) {
        if (null == comboGiftData) {
            return null;
        }
        ShowLuxuryAnimationEvent animationEvent = new ShowLuxuryAnimationEvent();
        animationEvent.comboEffectWording = comboGiftData.effectWord;
        animationEvent.effectId = comboGiftData.effectId;
        animationEvent.effectNum = comboGiftData.effectNum;
        animationEvent.effectType = comboGiftData.effectType;
        animationEvent.giftIcon = comboGiftData.giftIcon;
        animationEvent.giftid = comboGiftData.giftId;
        animationEvent.giftName = comboGiftData.giftName;
        animationEvent.giftnum = comboGiftData.giftnum;
        animationEvent.giftTimestamp = comboGiftData.giftTimestamp;
        animationEvent.giftType = comboGiftData.giftType;
        animationEvent.headKey = comboGiftData.mConsumerHeadKey;
        animationEvent.headTimestamp = comboGiftData.headTimestamp;
        animationEvent.headUrl = comboGiftData.mConsumerLogoUrl;
        animationEvent.playName = comboGiftData.playName;
        animationEvent.playUin = comboGiftData.playUin;
        animationEvent.roomid = comboGiftData.roomid;
        animationEvent.subroomid = comboGiftData.subroomid;
        animationEvent.uin = comboGiftData.mSenderUin;
        animationEvent.uName = comboGiftData.mSenderName;
        animationEvent.mBusinessUid = comboGiftData.mBusinessUid;
        animationEvent.mMsgExtInfo = comboGiftData.mMsgExtInfo;
        return animationEvent;
    }

}
