/*
 * Runs a live room's chat list. On create it looks up room-engine services and builds the chat
 * component from the chat_slot view stub. It hands the component an adapter that answers questions
 * about room type, anchor id, orientation and shared services. On entering the room it shows a
 * system notice, subscribes to received and illegal messages, and observes bus events for outgoing
 * text, finished gifts, bubble visibility and a top constraint. Incoming MessageData and gift
 * events pass through transMessageToChatData before display, and outgoing text is encoded as
 * UTF-16LE and sent through the message service. onCreate must run before onEnterRoom, since the
 * component and services are set up there.
 */
package com.tencent.ilive.commonpages.room.basemodule;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.activitylife.ActivityLifeService;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.helper.MsgExtInfo;
import com.tencent.falco.base.libapi.channel.helper.MsgSpeed;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.ilive.live_base.R;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilive.pages.room.datamodel.UidInfo;
import com.tencent.ilive.pages.room.events.ChatTopConstraintEvent;
import com.tencent.ilive.pages.room.events.ClickUserHeadEvent;
import com.tencent.ilive.pages.room.events.ECommerceBubbleVisibilityEvent;
import com.tencent.ilive.pages.room.events.GiftOverEvent;
import com.tencent.ilive.pages.room.events.SendChatMessageEvent;
import com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponent;
import com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponentAdapter;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.ChatMessageData;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.OnClickChatItemListener;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.UIChatUidInfo;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardClickFrom;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.ilivesdk.messagefilterserviceinterface.MessageFilterServiceInterface;
import com.tencent.ilivesdk.messageservice_interface.MessageServiceInterface;
import com.tencent.ilivesdk.messageservice_interface.model.MessageData;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.ilivesdk.userinfoservice_interface.UserInfoServiceInterface;
import com.tencent.ilivesdk.userinfoservice_interface.model.UserInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseChatModule extends RoomBizModule {

    private static final String TAG = "ChatModule";

    /**
     * Created in initChatComponent during onCreate; every display, refresh-pause and relayout path
     * after that goes through it.
     */
    public ChatComponent mChatComponent;

    /**
     * 聊天列表区的最上方位置可变
     */
    private volatile int mECommerceBubbleHeight;
    /**
     * Written only by the bubble visibility observer; the height is reset to 0 whenever the bubble
     * is reported hidden. volatile makes each write visible to reads on other threads.
     */
    private volatile boolean mECommerceBubbleShow;
    /**
     * Last top constraint received; while it is null, relayoutChatHeight falls back to the 200dp
     * maximum.
     */
    private ChatTopConstraintEvent mChatTopConstraintEvent;

    private LoginServiceInterface mLoginServiceInterface;
    private UserInfoServiceInterface mUserInfoServiceInterface;

    public MessageServiceInterface mMessageServiceInterface;
    private LiveConfigServiceInterface mConfigInterface;
    private LogInterface mLogInterface;
    public DataReportInterface mDataReportInterface;

    private RoomServiceInterface mRoomServiceInterface;

    /**
     * Stored in onCreate; relayoutChatHeight converts dp with it, and the illegal-message dialog
     * casts it to FragmentActivity.
     */
    private Context context;
    /**
     * Set by onSwitchScreen and read back by the adapter's isLandscape, so the component sees the
     * current orientation.
     */
    private boolean mLandscape;

    /**
     * The adapter's getters read this module's fields when they are called, not when init runs, so
     * the services filled in by initServiceInterface must already be set; onCreate calls that
     * method first for this reason.
     */
    private void initChatComponent(ViewStub viewStub) {
        mChatComponent = (ChatComponent) getComponentFactory().getComponent(ChatComponent.class)
                .setRootView(viewStub)
                .build();

        mChatComponent.init(new ChatComponentAdapter() {
            @Override
            public int getRoomType() {
                // Falls back to 0 when the room service or its live info is not available yet;
                // getAnchorId does the same.
                if (null != mRoomServiceInterface && null != mRoomServiceInterface.getLiveInfo()) {
                    return mRoomServiceInterface.getLiveInfo().roomInfo.roomType;
                } else {
                    return 0;
                }
            }

            @Override
            public long getAnchorId() {
                if (null != mRoomServiceInterface && null != mRoomServiceInterface.getLiveInfo()) {
                    return mRoomServiceInterface.getLiveInfo().anchorInfo.uid;
                } else {
                    return 0;
                }
            }

            @Override
            public HttpInterface getHttp() {
                // Each of these getters fetches the service from the room engine on every call
                // instead of caching it.
                return getRoomEngine().getService(HttpInterface.class);
            }

            @Override
            public LogInterface getLogger() {
                return mLogInterface;
            }

            @Override
            public AppGeneralInfoService getAppGeneralInfoService() {
                return getRoomEngine().getService(AppGeneralInfoService.class);
            }

            @Override
            public ImageLoaderInterface getImageLoaderInterface() {
                return getRoomEngine().getService(ImageLoaderInterface.class);
            }

            @Override
            public ActivityLifeService getActivityLifeService() {
                return getRoomEngine().getService(ActivityLifeService.class);
            }

            @Override
            public ChannelInterface getChannel() {
                return getRoomEngine().getService(ChannelInterface.class);
            }

            @Override
            public boolean isShowLandFlexibleChatItem() {
                // True only when the logged-in uid equals the anchor uid. Without live info
                // getAnchorId gives 0, so the login uid is compared against 0.
                return mLoginServiceInterface.getLoginInfo().uid == getAnchorId();
            }

            @Override
            public boolean isLandscape() {
                return mLandscape;
            }

            @Override
            public DataReportInterface getDataReport() {
                return mDataReportInterface;
            }

            @Override
            public LoginServiceInterface getLoginService() {
                return mLoginServiceInterface;
            }

            @Override
            public MessageFilterServiceInterface getMessageFilter() {
                return getRoomEngine().getService(MessageFilterServiceInterface.class);
            }
        });
        // Registered here and removed again in onDestroy.
        mChatComponent.setOnClickChatItemListener(clickChatItemListener);
    }
    /**
     * Turns a tapped chat item into a UidInfo (uid, businessUid, initialClientType) and posts a
     * ClickUserHeadEvent tagged as coming from the chat list, for other modules on the event bus
     * to handle.
     */
    public OnClickChatItemListener clickChatItemListener = new OnClickChatItemListener() {
        @Override
        public void onClickItem(UIChatUidInfo uidInfo) {
            UidInfo clickUid = new UidInfo();
            clickUid.uid = uidInfo.uid;
            clickUid.businessUid = uidInfo.businessUid;
            clickUid.initialClientType = uidInfo.initialClientType;
            ClickUserHeadEvent clickUserHeadEvent = new ClickUserHeadEvent(
                    clickUid, MiniCardClickFrom.CHAT);
            getEvent().post(clickUserHeadEvent);
        }
    };


    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        this.context = context;
        // 聊天布局
        ViewStub viewStub = getRootView().findViewById(R.id.chat_slot);
        // Services go first because the adapter built in initChatComponent and later paths read
        // these fields.
        initServiceInterface();
        initChatComponent(viewStub);
    }

    private void initServiceInterface() {
        mDataReportInterface = getRoomEngine().getService(DataReportInterface.class);
        mLogInterface = getRoomEngine().getService(LogInterface.class);
        mMessageServiceInterface = getRoomEngine().getService(MessageServiceInterface.class);
        mConfigInterface = getRoomEngine().getService(LiveConfigServiceInterface.class);
        mLoginServiceInterface = getRoomEngine().getService(LoginServiceInterface.class);
        mUserInfoServiceInterface = getRoomEngine().getService(UserInfoServiceInterface.class);

        mRoomServiceInterface = getRoomEngine().getService(RoomServiceInterface.class);
    }

    /**
     * Unregisters the click listener and both message listeners. The null checks cover a destroy
     * that runs before onCreate finished setting them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mChatComponent) {
            mChatComponent.removeOnClickChatItemListener(clickChatItemListener);
        }
        if (null != mMessageServiceInterface) {
            mMessageServiceInterface.delReceiveMessageListener(receiveMessageListener);
            mMessageServiceInterface.delIllegalMessageListener(illegalMessageListener);
        }
    }


    /**
     * firstTime is only passed up. Every call shows the notice and registers the message listeners
     * and bus observers again. The notice is displayed before listening starts, so it comes ahead
     * of incoming messages.
     */
    @Override
    public void onEnterRoom(boolean firstTime) {
        super.onEnterRoom(firstTime);

        showSystemNotice();
        startListenChatMessage();
        initEventListener();
    }

    /**
     * The flag is stored before the refresh change, so isLandscape already reports the new
     * orientation. Landscape pauses list refresh and portrait resumes it.
     */
    @Override
    public void onSwitchScreen(boolean landscape) {
        super.onSwitchScreen(landscape);
        mLandscape = landscape;
        if (landscape) {
            mChatComponent.pauseRefreshList();
        } else {
            mChatComponent.resumeRefreshList();
        }
    }

    private void startListenChatMessage() {
        if (null != mMessageServiceInterface) {
            mMessageServiceInterface.addReceiveMessageListener(receiveMessageListener);
            mMessageServiceInterface.addIllegalMessageListener(illegalMessageListener);
        }
    }

    /**
     * Returns a new empty list on each call. sendMessage appends whatever this returns to every
     * outgoing message's ext data, so an override adds fields to all sent chat text.
     */
    public ArrayList<MessageData.ExtData> getMessageExtData() {
        ArrayList<MessageData.ExtData> list = new ArrayList<>();
        return list;
    }

    /**
     * Reads the room_tips config JSON and shows each non-empty string in its content array as a
     * separate notice. For content ["a", "", "b"], two notices appear: a, then b. A null config
     * shows nothing. A missing or non-array content key throws JSONException, which is caught, and
     * entries shown before the throw stay on screen.
     */
    private void fetchAndPlaySystemNotice() {
        String contentListStr = "room_tips";
        JSONObject jsonObject = mConfigInterface.getJson(contentListStr);
        if (jsonObject != null) {
            try {
                JSONArray contentList = jsonObject.getJSONArray("content");
                for (int i = 0; i < contentList.length(); i++) {
                    String content = contentList.getString(i);
                    if (!TextUtils.isEmpty(content)) {
                        mLogInterface.d(TAG, "onSucceed: content(" + content + ")");
                        handleSystemNotice("系统公告", content);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A notice carried in the room info takes priority and is shown with an empty speaker name.
     * The config fallback runs only when that text is null or empty, as TextUtils.isEmpty treats
     * both the same.
     */
    private void showSystemNotice() {
        String content = getRoomBizContext().getRoomInfo().enterRoomSystemNotice;
        if (!TextUtils.isEmpty(content)) {
            handleSystemNotice("", content);
        } else {
            fetchAndPlaySystemNotice();
        }
    }

    /**
     * Uses message type 4, the same type transMessageToChatData gives system tips. The speed is
     * marked NON_CONST. The message goes straight to the component without passing through the
     * message service.
     */
    private void handleSystemNotice(String speaker, String content) {
        ChatMessageData chatMessageData = new ChatMessageData();
        chatMessageData.messageType = 4;
        chatMessageData.speakerInfo.speakerName = speaker;
        chatMessageData.rawStrContent = content;
        chatMessageData.mMsgExtInfo = new MsgExtInfo();
        chatMessageData.mMsgExtInfo.msgSpeed = MsgSpeed.NON_CONST;
        mChatComponent.displayChatMessage(chatMessageData);
        Log.i("AudienceTime", "chatlist -- show");
    }

    /**
     * Speaker fields are copied for every message type, then the branch on mMessageType fills the
     * type-specific part. Type 1 is text and image elements, 2 a gift, 3 only the type, 4 a system
     * tip and 5 a follow tip. Any other type leaves messageType and content at ChatMessageData's
     * defaults.
     */
    public ChatMessageData transMessageToChatData(MessageData data) {
        ChatMessageData chatMessageData = new ChatMessageData();

        // Inner-class objects of ChatMessageData are created through this instance with the .new
        // syntax; the same pattern appears for every nested part below.
        chatMessageData.speakerInfo = chatMessageData.new SpeakerInfo();
        chatMessageData.speakerInfo.speakId = new UIChatUidInfo(data.mSpeakerInfo.mSpeakId, data.mSpeakerInfo.mBusinessUid, data.mSpeakerInfo.mClientType);
        chatMessageData.speakerInfo.speakerName = data.mSpeakerInfo.mSpeakerName;
        chatMessageData.speakerInfo.logoUrl = data.mSpeakerInfo.mLogo;
        chatMessageData.speakerInfo.clientType = data.mSpeakerInfo.mClientType;
        // Assigns the same MsgExtInfo object, so both data objects share it.
        chatMessageData.mMsgExtInfo = data.mMsgExtInfo;

        switch (data.mMessageType) {
            case 1:
                chatMessageData.messageType = 1;
                chatMessageData.messageId = data.mMessageId;
                chatMessageData.msgContent = chatMessageData.new MsgContent();
                chatMessageData.msgContent.msgElements = new ArrayList<>();
                chatMessageData.msgContent.extDatas = new ArrayList<>();
                // Element type 1 becomes text and type 2 an image. Any other type is logged and
                // skipped by continue, so it never reaches msgElements.
                for (MessageData.MsgElement element : data.msgContent.mMsgElements) {
                    ChatMessageData.MsgElement newElement = chatMessageData.new MsgElement();
                    switch (element.mElementType) {
                        case 1:
                            newElement.elementType = 1;
                            newElement.textMsg = chatMessageData.new TextElement();
                            newElement.textMsg.text = element.mTextMsg.mText;
                            try {
                                // Raw bytes are decoded as UTF-16LE, the encoding sendMessage
                                // uses. For example, bytes 48 00 69 00 decode to "Hi". If the
                                // charset is reported unsupported, strText becomes empty while
                                // text keeps the raw bytes.
                                newElement.textMsg.strText = new String(element.mTextMsg.mText, "utf-16LE");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                newElement.textMsg.strText = "";
                            }
                            break;
                        case 2:
                            newElement.elementType = 2;
                            newElement.imageMsg = chatMessageData.new ImageElement();
                            newElement.imageMsg.imageUrl = element.mImageMsg.mImageUrl;
                            break;
                        default:
                            getLog().e(TAG, "data with unresolved type!! ");
                            continue;
                    }
                    chatMessageData.msgContent.msgElements.add(newElement);
                }
                // Ext data entries are copied one to one as id/value pairs, in their original
                // order.
                for (MessageData.ExtData extData : data.msgContent.mExtDatas) {
                    ChatMessageData.ExtData newExtData = chatMessageData.new ExtData();
                    newExtData.id = extData.mId;
                    newExtData.value = extData.mValue;
                    chatMessageData.msgContent.extDatas.add(newExtData);
                }
                break;
            case 2:
                chatMessageData.messageType = 2;

                // Gift fields are copied field by field with no conversion.
                chatMessageData.mGiftInfo = chatMessageData.new GiftInfo();
                chatMessageData.mGiftInfo.giftId = data.mGiftInfo.mGiftId;
                chatMessageData.mGiftInfo.giftName = data.mGiftInfo.mGiftName;
                chatMessageData.mGiftInfo.isEffect = data.mGiftInfo.mIsEffect;

                chatMessageData.mGiftInfo.giftType = data.mGiftInfo.mGiftType;
                chatMessageData.mGiftInfo.sendCount = data.mGiftInfo.mSendCount;
                chatMessageData.mGiftInfo.playUin = data.mGiftInfo.mPlayUin;
                chatMessageData.mGiftInfo.playName = data.mGiftInfo.mPlayName;
                chatMessageData.mGiftInfo.iconUrl = data.mGiftInfo.mIconUrl;
                chatMessageData.mGiftInfo.effectWords = data.mGiftInfo.mEffectWords;
                chatMessageData.mGiftInfo.canShowLuxuryAnimation = data.mGiftInfo.mCanShowLuxuryAnimation;
                break;
            case 3:
                chatMessageData.messageType = 3;
                break;
            case 4:
                chatMessageData.rawStrContent = data.mRawTipStr;
                chatMessageData.messageType = 4;
                // Overrides the speaker name copied above with a fixed system label.
                chatMessageData.speakerInfo.speakerName = "系统消息";
                break;
            case 5:
                getLog().i(TAG, "FOLLOW_ANCHOR_MESSAGE " + data.mRawTipStr);
                chatMessageData.rawStrContent = data.mRawTipStr;
                chatMessageData.messageType = 5;
                break;
            default: // un-supported data, doing nothing
                break;
        }
        return chatMessageData;
    }

    /**
     * Builds a type-2 gift MessageData from a finished-gift event so it can go through the normal
     * conversion. isEffect is forced true and canShowLuxuryAnimation false, whatever the event
     * carried.
     */
    public MessageData transOverGiftEventToMessageData(GiftOverEvent event) {
        MessageData data = new MessageData();
        data.mMessageType = 2;
        data.mSpeakerInfo.mSpeakId = event.mSpeakerId;
        data.mSpeakerInfo.mSpeakerName = event.mSendNickName;
        data.mSpeakerInfo.mLogo = event.mHeadUrl;
        data.mSpeakerInfo.mBusinessUid = event.mBusinessUid;
        data.mSpeakerInfo.mClientType = event.mSenderClientType;
        data.mGiftInfo.mIconUrl = event.mGiftIconUrl;
        data.mGiftInfo.mIsEffect = true;
        data.mGiftInfo.mGiftType = event.mGiftType;
        data.mGiftInfo.mSendCount = event.mSendCount;
        data.mGiftInfo.mPlayUin = event.mPlayUin;
        data.mGiftInfo.mPlayName = event.mPlayName;
        data.mGiftInfo.mGiftName = event.mGiftName;
        data.mGiftInfo.mGiftId = event.mGiftId;
        data.mGiftInfo.mCanShowLuxuryAnimation = false;
        data.mMsgExtInfo = event.mMsgExtInfo;
        return data;
    }

    private void initEventListener() {
        // Sends using the cached self info when present. Otherwise it queries the logged-in user's
        // info, caches it on success and then sends. onFail is empty, so on a failed query the
        // text is dropped without feedback.
        getEvent().observe(SendChatMessageEvent.class, new Observer<SendChatMessageEvent>() {
            @Override
            public void onChanged(@Nullable final SendChatMessageEvent sendGiftEvent) {
                if (sendGiftEvent != null) {
                    // 发消息：
                    if (null != mUserInfoServiceInterface.getSelfInfo()) {
                        sendMessage(sendGiftEvent, mUserInfoServiceInterface.getSelfInfo());
                    } else {
                        mUserInfoServiceInterface.queryUserInfo(mLoginServiceInterface.getLoginInfo().uid, new UserInfoServiceInterface.OnQueryUserInfoCallback() {
                            @Override
                            public void onSuccess(UserInfo userInfo) {
                                // 赋值
                                mUserInfoServiceInterface.setSelfInfo(userInfo);
                                sendMessage(sendGiftEvent, userInfo);
                            }

                            @Override
                            public void onFail(boolean timeout, int errCode, String errMsg) {
                            }
                        });
                    }
                }
            }
        });
        getEvent().observe(GiftOverEvent.class, new Observer<GiftOverEvent>() {
            @Override
            public void onChanged(@Nullable GiftOverEvent giftOverEvent) {
                // A finished gift is converted twice, event to MessageData to ChatMessageData,
                // reusing the path that incoming gift messages take.
                MessageData data = transOverGiftEventToMessageData(giftOverEvent);
                ChatMessageData chatMessageData = transMessageToChatData(data);
                if (mChatComponent != null) {
                    mChatComponent.displayChatMessage(chatMessageData);
                }
            }
        });
        // Records whether the bubble is shown and its height, with height 0 when hidden.
        // relayoutChatHeight still runs when the event itself is null.
        getEvent().observe(ECommerceBubbleVisibilityEvent.class, new Observer<ECommerceBubbleVisibilityEvent>() {
            @Override
            public void onChanged(@Nullable ECommerceBubbleVisibilityEvent eCommerceBubbleVisibilityEvent) {
                if (null != eCommerceBubbleVisibilityEvent) {
                    getLog().i(TAG, "eCommerceBubbleVisibilityEvent eCommerceBubbleVisibilityEvent.mBubbleShow " + eCommerceBubbleVisibilityEvent.mBubbleShow);
                    if (eCommerceBubbleVisibilityEvent.mBubbleShow) {
                        mECommerceBubbleShow = true;
                        mECommerceBubbleHeight = eCommerceBubbleVisibilityEvent.bubbleHeight;
                    } else {
                        mECommerceBubbleShow = false;
                        mECommerceBubbleHeight = 0;
                    }
                }
                relayoutChatHeight();
            }
        });
        // Keeps the newest constraint so later bubble events recompute against it too.
        getEvent().observe(ChatTopConstraintEvent.class, new Observer<ChatTopConstraintEvent>() {
            @Override
            public void onChanged(@Nullable ChatTopConstraintEvent event) {
                if (event != null ) {
                    mChatTopConstraintEvent = event;
                    relayoutChatHeight();
                }
            }
        });
    }

    /**
     * 重新布局聊天区的高度
     */
    private void relayoutChatHeight() {
        // The chat list height is capped at 200dp. With a positive top constraint, deltaHeight is
        // the list's on-screen bottom minus that top. A delta of zero or less uses the cap, and
        // anything larger is clamped to it. At density 3 the cap is 600px; a list at y 1200 with
        // height 600 has its bottom at 1800. Top 1400 gives 400, top 2000 gives the cap of 600,
        // and top 1000 gives 800, which is clamped to 600.
        int deltaHeight = 0;
        int maxHeight = UIUtil.dp2px(context, 200),
                realHeight;
        if (mChatTopConstraintEvent != null && mChatTopConstraintEvent.top > 0) {
            int[] onScreenPos = new int[2];
            mChatComponent.getLocationOnScreen(onScreenPos);
            deltaHeight = onScreenPos[1] + mChatComponent.getMeasuredHeight() - mChatTopConstraintEvent.top;
            // For an absolute constraint, the top is measured from the root view, so the root's
            // screen y is subtracted as well. For example, root at 100 and top 1300 give 1800 -
            // 100 - 1300 = 400.
            if (mChatTopConstraintEvent.absolutePosition) {
                View rootView = this.rootView;
                int[] rootPos = new int[2];
                rootView.getLocationOnScreen(rootPos);
                deltaHeight = onScreenPos[1] + mChatComponent.getMeasuredHeight() - rootPos[1] - mChatTopConstraintEvent.top;
            }
            realHeight = deltaHeight <= 0 ? maxHeight : deltaHeight;
            realHeight = Math.min(realHeight, maxHeight);
        } else {
            realHeight = maxHeight;
        }
        mChatComponent.relayoutChatList(realHeight);
    }

    /**
     * Builds a type-1 text message with the room id, narrowed to int, as both main and sub room
     * id. Speaker ids come from login info, and nick and head URL from userInfo. The message is
     * only sent here and is not displayed locally.
     */
    private void sendMessage(final SendChatMessageEvent sendGiftEvent, final UserInfo userInfo) {
        MessageData messageData = new MessageData();
        messageData.mMainRoomId = (int) getRoomBizContext().getRoomInfo().roomId;
        messageData.mSubRoomId = (int) getRoomBizContext().getRoomInfo().roomId;
        messageData.mMessageType = 1;
        messageData.mSpeakerInfo.mSpeakId = mLoginServiceInterface.getLoginInfo().uid;
        messageData.mSpeakerInfo.mBusinessUid = mLoginServiceInterface.getLoginInfo().businessUid;
        messageData.mSpeakerInfo.mSpeakerName = userInfo.nick;
        messageData.mSpeakerInfo.mLogo = userInfo.headUrl;
        messageData.msgContent.mExtDatas.addAll(getMessageExtData());

        MessageData.MsgElement messageElement = messageData.new MsgElement();
        messageElement.mElementType = 1;
        messageElement.mTextMsg = messageData.new TextElement();
        try {
            // The input text is encoded as UTF-16LE, so "Hi" becomes 48 00 69 00. If the encoding
            // throws, the message is neither added nor sent.
            messageElement.mTextMsg.mText = sendGiftEvent.inputMsg.getBytes("utf-16LE");
            messageData.msgContent.mMsgElements.add(messageElement);

            if (null != mMessageServiceInterface) {
                mMessageServiceInterface.sendMessage(messageData, new MessageServiceInterface.OnSendMessageCallback() {
                    @Override
                    public void onSuccess(boolean skipReport) {
                        // A success with skipReport set skips the success hook; a failure always
                        // goes to onSendMessageError.
                        if (!skipReport) {
                            onReportSendMsgSuc(sendGiftEvent.inputMsg);
                        }
                    }

                    @Override
                    public void onFail(int errCode, String msg) {
                        onSendMessageError(errCode, msg);
                    }
                });
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty hook that receives the error code and message of each failed send.
     */
    public void onSendMessageError(int errCode, String msg)//实时获取和处理发送信息的失败信息
    {
    }


    /**
     * Empty hook that receives the sent text after each successful send that is not marked
     * skipReport.
     */
    public void onReportSendMsgSuc(String msg)//实时获取和处理发送信息的成功信息
    {
    }

    /**
     * Converts every received message and shows it when the component exists. It is registered in
     * startListenChatMessage and removed in onDestroy.
     */
    public MessageServiceInterface.ReceiveMessageListener receiveMessageListener = new MessageServiceInterface.ReceiveMessageListener() {
        @Override
        public void onMessageReceive(MessageData messageData) {
            ChatMessageData chatMessageData = transMessageToChatData(messageData);
            if (mChatComponent != null) {
                mChatComponent.displayChatMessage(chatMessageData);
            }
        }
    };

    private MessageServiceInterface.IllegalMessageListener illegalMessageListener = new MessageServiceInterface.IllegalMessageListener() {
        @Override
        public void onMessageIllegal(String msg) {
            // Shows a one-button dialog with the service's text and the positive button label.
            // Showing it casts the stored context to FragmentActivity to get the fragment manager.
            DialogUtil.createOneBtnDialog(context, "", msg, context.getString(R.string.dialog_btn_positive), true).show(((FragmentActivity) context).getSupportFragmentManager(), "ChatModule");
        }
    };

}
