/*
 * Turns channel pushes into MessageData objects and hands them to registered receive listeners,
 * and sends chat messages to the server, the local screen, or both. init stores the adapter, and
 * onCreate then uses it to register one PushReceiver per command, so init must come before
 * onCreate. Each receiver's callback parses its protobuf payload, applies its own drops (own
 * speaker, anchor entry, filtered ids, empty text) and loops over mDefaultReceiveListenerSet. The
 * delete-message push fills the adapter's filter service, and the chat push checks that service
 * before dispatching. onDestroy unregisters the receivers that onCreate created.
 */
package com.tencent.ilivesdk.messageservice;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.base.libapi.channel.PushCallback;
import com.tencent.falco.base.libapi.channel.helper.MsgExtInfo;
import com.tencent.falco.base.libapi.channel.helper.MsgSpeed;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilivesdk.messageservice.util.InBuffer;
import com.tencent.ilivesdk.messageservice_interface.MessageServiceAdapter;
import com.tencent.ilivesdk.messageservice_interface.MessageServiceInterface;
import com.tencent.ilivesdk.messageservice_interface.model.MessageData;
import com.tencent.livechatcheck.nano.PushMsg_SystemNotice;
import com.tencent.protobuf.anchorFollowProtos.nano.UserBriefInfo;
import com.tencent.protobuf.anchorFollowProtos.nano.UserBroadcast;
import com.tencent.protobuf.iliveRecentRoomMsg.nano.GetRecentRoomMsgReq;
import com.tencent.protobuf.iliveRecentRoomMsg.nano.GetRecentRoomMsgRsp;
import com.tencent.protobuf.iliveWordSvr.nano.BroadCastMsg;
import com.tencent.protobuf.iliveWordSvr.nano.ExtData;
import com.tencent.protobuf.iliveWordSvr.nano.MsgContent;
import com.tencent.protobuf.iliveWordSvr.nano.MsgElement;
import com.tencent.protobuf.iliveWordSvr.nano.NewPublicChatReq;
import com.tencent.protobuf.iliveWordSvr.nano.NewPublicChatRsp;
import com.tencent.protobuf.iliveWordSvr.nano.TextElement;
import com.tencent.protobuf.newRoomsvrPushmsg.nano.PushUserEnterRoom;
import com.tencent.protobuf.newRoomsvrPushmsg.nano.UserInfo;
import com.tencent.protobuf.tliveBusinessCallbackSvr.nano.EBuyAction;
import com.tencent.protobuf.tliveBusinessCallbackSvr.nano.ScreenMessage;
import com.tencent.trpcprotocol.ilive.iliveHistoryBarrageDeleteSvr.iliveHistoryBarrageDeleteSvr.nano.DeleteMsg;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * All six push callbacks, fetchRecentMessage and the send paths share the two listener sets below
 * and reach the channel, logger and filter service through the adapter field.
 */
public class MessageService implements MessageServiceInterface, ThreadCenter.HandlerKeyable {
    private static final String TAG = "MessageService";

    /**
     * Command numbers under which the receivers are registered in onCreate; each number is bound
     * to exactly one PushCallback below.
     */
    private static final int NORMAL_CHAT_MESSAGE_CMD = 0x21;
    private static final int USER_ENTER_ROOM_CMD = 0xC8;
    private static final int DELETE_MSG_CMD = 0xE3;
    private static final int SYSTEM_NOTICE_MESSAGE_CMD = 0xFF;
    private static final int EBUY_MESSAGE_CDM = 0x8A;
    private static final int SC_BROADCAST_GIFT_APPNEW = 0x30;
    /**
     * Compared with PushUserEnterRoom.op; a push with any other op value produces no message.
     */
    private static final int USER_JOIN_ROOM = 0x01;
    /**
     * Value that the single byte after the broadcast header must hold in parseUserBroadcast; any
     * other value makes the follow push yield nothing.
     */
    private static final int UNKNOW_DATA = 4;
    /**
     * App id that the first int of a follow-broadcast payload must match; payloads with a
     * different id are discarded.
     */
    private final int CSBROADCAST_AppID_AnchorFollow = 3013;
    private Context context;
    private MessageServiceAdapter mServiceAdapter;
    /**
     * A HashSet, so a listener added twice is called once per message, and listeners are called in
     * no defined order. Every dispatch loop iterates this set directly, so a listener must not add
     * or remove listeners from inside onMessageReceive, or the HashSet iterator throws
     * ConcurrentModificationException.
     */
    private Set<ReceiveMessageListener> mDefaultReceiveListenerSet = new HashSet<>();
    /**
     * Read only by handleIllegalNotify, which runs only when the server answers a send with code
     * 10003.
     */
    private Set<IllegalMessageListener> illegalMessageListenerSet = new HashSet<>();

    /**
     * Each receiver field stays null until its init method runs from onCreate, and onDestroy calls
     * unInit on all six, so onDestroy requires that onCreate has run.
     */
    private PushReceiver normalMsgPushReceiver;
    private PushReceiver systemNoticePushReceiver;
    private PushReceiver enterRoomReceiver;
    private PushReceiver followPushReceiver;
    private PushReceiver eBuyMessageReceiver;
    private PushReceiver deleteMsgPushReceiver;

    /**
     * Each action in one ScreenMessage push becomes a separate type 6 message carrying the
     * action's program id, screen text and buy type.
     */
    public void initEBuyMessagePush() {
        eBuyMessageReceiver = getServiceAdapter().createPushReceiver().init(EBUY_MESSAGE_CDM, new PushCallback() {
            @Override
            public void onRecv(int i, byte[] bytes, MsgExtInfo msgExtInfo) {
                getServiceAdapter().getLogger().i(TAG, "get " + "0x" + Integer.toHexString(EBUY_MESSAGE_CDM) + " e buy message push");
                final ScreenMessage msg;
                try {
                    msg = ScreenMessage.parseFrom(bytes);
                    getServiceAdapter().getLogger().i(TAG, "0x" + Integer.toHexString(EBUY_MESSAGE_CDM) + " screenMessage.infos length" + msg.infos.length);
                    // Actions with empty screen text are skipped, so an action that carries only a
                    // program id reaches no listener.
                    for (EBuyAction eBuyAction : msg.infos) {
                        if (TextUtils.isEmpty(eBuyAction.screenMsg)) {
                            continue;
                        }
                        MessageData mMessageData = new MessageData();
                        mMessageData.mMessageType = 6;
                        mMessageData.mEBuyProgramId = eBuyAction.programId;
                        mMessageData.mEBuyScreenMsg = eBuyAction.screenMsg;
                        mMessageData.mEBuyType = eBuyAction.type;
                        // The push's own ext info is attached unchanged, so every message split
                        // from one push shares the same MsgExtInfo object.
                        mMessageData.mMsgExtInfo = msgExtInfo;
                        getServiceAdapter().getLogger().i(TAG, "EBUY_MESSAGE_CDM mEBuyProgramId is " + mMessageData.mEBuyProgramId);
                        getServiceAdapter().getLogger().i(TAG, "EBUY_MESSAGE_CDM msg is " + mMessageData.mEBuyScreenMsg);
                        // The same MessageData instance goes to every listener, so a change one
                        // listener makes is seen by the listeners after it.
                        for (ReceiveMessageListener defaultReceiveListener : mDefaultReceiveListenerSet) {
                            defaultReceiveListener.onMessageReceive(mMessageData);
                        }
                    }
                } catch (InvalidProtocolBufferNanoException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void initFollowAnchorListener() {
        // The follow push is not protobuf at its top level: parseUserBroadcast strips a binary
        // header first, and only then is the embedded body parsed as UserBroadcast.
        followPushReceiver = getServiceAdapter().createPushReceiver().init(SC_BROADCAST_GIFT_APPNEW, new PushCallback() {
            @Override
            public void onRecv(int i, byte[] bytes, MsgExtInfo msgExtInfo) {
                getServiceAdapter().getLogger().i(TAG, "get " + "0x" + Integer.toHexString(SC_BROADCAST_GIFT_APPNEW) + " anchor focus message push");
                UserBroadcast responseBody = parseUserBroadcast(bytes);
                // A null body (wrong app id, wrong marker byte, zero length or a parse error) or
                // an empty user list ends the callback without dispatching anything.
                if (responseBody == null) return;
                UserBriefInfo[] userBriefInfos = responseBody.userUinList;
                if (userBriefInfos == null || userBriefInfos.length == 0) return;
                notifyFollowAnchorMsg(userBriefInfos, msgExtInfo);
            }

            // Expected layout: int app id, int, short, one marker byte, short body length, then
            // that many body bytes. For example, app id 3013, marker 4 and length 20 read 20 bytes
            // and parse them; a length of 0 leaves responseBody null.
            private UserBroadcast parseUserBroadcast(byte[] data) {
                if (data == null) {
                    return null;
                }
                UserBroadcast responseBody = null;
                getServiceAdapter().getLogger().i(TAG, "0x"+ Integer.toHexString(SC_BROADCAST_GIFT_APPNEW) + " parseUserBroadcast");
                try {
                    InBuffer inBuffer = new InBuffer(data);
                    // The read value is narrowed to int before it is compared with the app id
                    // constant.
                    int cs_broadcast_appid = (int) inBuffer.readInt();
                    if (cs_broadcast_appid != CSBROADCAST_AppID_AnchorFollow) {
                        return null;
                    }
                    // skip broadcast context and length
                    inBuffer.readInt();
                    inBuffer.readShort();
                    // The marker byte must equal UNKNOW_DATA (4); otherwise the method returns
                    // null before it reads the length.
                    int unknow_data = inBuffer.readByte();
                    if (UNKNOW_DATA != unknow_data) {
                        return null;
                    }

                    // A zero or negative length skips the body read, so the method returns null
                    // and the caller stops.
                    int response_length = inBuffer.readShort();
                    if (response_length > 0) {
                        byte[] tmpRes = new byte[response_length];
                        inBuffer.readBuffer(tmpRes);
                        responseBody = UserBroadcast.parseFrom(tmpRes);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return responseBody;
            }
        });
    }

    /**
     * Turns a delete push into two filter lists, one of message ids and one of user ids. Each list
     * is stored with its own sequence value, which the chat callback later checks through
     * isMsgFiltered.
     */
    public void initDeleteMsgPushListener() {
        deleteMsgPushReceiver = getServiceAdapter().createPushReceiver().init(DELETE_MSG_CMD, new PushCallback() {
            @Override
            public void onRecv(int cmd, byte[] data, MsgExtInfo msgExtInfo) {
                try {
                    // Parsing happens before any logging, so a malformed payload produces only the
                    // error log in the catch block and leaves the filter service unchanged.
                    DeleteMsg deleteMsg = DeleteMsg.parseFrom(data);
                    mServiceAdapter.getLogger().i(TAG, "Get " + "0x" + Integer.toHexString(DELETE_MSG_CMD) + " delete message push");
                    mServiceAdapter.getLogger().i(TAG, "Ban message id list seq = " + deleteMsg.uniqueIdMsg
                            + ", list = " + Arrays.toString(deleteMsg.msgIdList));
                    mServiceAdapter.getLogger().i(TAG, "Ban uid list seq = " + deleteMsg.uniqueIdUser
                            + ", list = " + Arrays.toString(deleteMsg.uidList));

                    List<String> msgIdFilterList = new ArrayList<>();
                    // The proto arrays are copied into fresh lists because the filter service
                    // takes List arguments; the long array is boxed element by element.
                    Collections.addAll(msgIdFilterList, deleteMsg.msgIdList);
                    List<Long> uidFilterList = new ArrayList<>();
                    for (long aLong : deleteMsg.uidList) {
                        uidFilterList.add(aLong);
                    }

                    // The message-id list is stored before the uid list; each setter gets the
                    // sequence value that came with its own list in the push.
                    mServiceAdapter.getMessageFilterService().setMsgIdFilterList(deleteMsg.uniqueIdMsg,
                            msgIdFilterList);
                    mServiceAdapter.getMessageFilterService().setUidFilterList(deleteMsg.uniqueIdUser,
                            uidFilterList);
                } catch (InvalidProtocolBufferNanoException e) {
                    e.printStackTrace();
                    mServiceAdapter.getLogger().e(TAG, e.getMessage());
                }
            }
        });
    }
    /**
     * The adapter is not available at construction; it arrives through init.
     */
    public MessageService() {
    }

    @Override
    public void init(MessageServiceAdapter adapter) {
        // Must run before onCreate, because every init*Listener method calls getServiceAdapter()
        // to create its receiver.
        mServiceAdapter = adapter;
    }

    @Override
    public void onCreate(Context context) {
        this.context = context;
        // Registers all six receivers; each call assigns its receiver field, and onDestroy relies
        // on every one of those fields.
        initDeleteMsgPushListener();
        initChatMsgPushListener();
        initEnterRoomPushListener();
        initFollowAnchorListener();
        initSystemNoticeMsgListener();
        initEBuyMessagePush();
    }

    @Override
    public void onDestroy() {
        // Listeners are dropped first, then every receiver is unregistered; the illegal-message
        // listener set is left as it is.
        mDefaultReceiveListenerSet.clear();
        normalMsgPushReceiver.unInit();
        systemNoticePushReceiver.unInit();
        enterRoomReceiver.unInit();
        followPushReceiver.unInit();
        eBuyMessageReceiver.unInit();
        deleteMsgPushReceiver.unInit();
    }

    @Override
    public void fetchRecentMessage(long id) {
        // The request carries only the room id; the reply is handled asynchronously in the
        // ChannelCallback below.
        GetRecentRoomMsgReq req = new GetRecentRoomMsgReq();
        req.roomid = id;
        byte[] mData = MessageNano.toByteArray(req);
        getServiceAdapter().getChannel().send(0x47e, 1, mData, new ChannelCallback() {
            @Override
            public void onRecv(byte[] bytes) {
                try {
                    GetRecentRoomMsgRsp rsp = GetRecentRoomMsgRsp.parseFrom(bytes);
                    // Each returned broadcast is converted and dispatched in array order. This
                    // path applies neither the own-speaker drop nor the filter check used for live
                    // chat pushes, and it leaves mMsgExtInfo unset.
                    for (int i = 0; i < rsp.msg.length; i++) {
                        BroadCastMsg broadCastMsg = rsp.msg[i];
                        MessageData messageData = convertBroadCastMsgToMessageData(broadCastMsg);
                        for (ReceiveMessageListener defaultReceiveListener : mDefaultReceiveListenerSet) {
                            defaultReceiveListener.onMessageReceive(messageData);
                        }
                    }
                } catch (InvalidProtocolBufferNanoException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(boolean b, int i, String s) {
                // The boolean flags a timeout; both branches only log, so listeners never learn
                // that the fetch failed.
                if (b) {
                    getServiceAdapter().getLogger().e(TAG, "fetchRecentMessage timeout ");
                } else {
                    getServiceAdapter().getLogger().e(TAG, "fetchRecentMessage code " + i + " msg " + s);
                }
            }
        });
    }

    public void initChatMsgPushListener() {
        // Handles live chat pushes: parse, drop the account's own messages, attach ext info, check
        // the delete filters, then dispatch.
        normalMsgPushReceiver = getServiceAdapter().createPushReceiver().init(NORMAL_CHAT_MESSAGE_CMD, new PushCallback() {
            @Override
            public void onRecv(int cmd, byte[] data, MsgExtInfo mMsgExtInfo) {
                getServiceAdapter().getLogger().i(TAG, "get " + "0x" + Integer.toHexString(NORMAL_CHAT_MESSAGE_CMD) + " chat message push");
                // Returns null when the bytes are not a valid BroadCastMsg, which leads to the
                // error log in the else branch.
                MessageData messageData = convertChatPbDataToChatMessage(data);
                if (messageData != null) {
                    // Messages from the current account are dropped; when sendTo is 0 or 2,
                    // sendToLocalScreen has already dispatched such a message locally.
                    if (messageData.mSpeakerInfo.mSpeakId == getServiceAdapter().getAccountUin()) {
                        return;
                    }
                    messageData.mMsgExtInfo = mMsgExtInfo;
                    getServiceAdapter().getLogger().i(TAG, "get " + "0x" + Integer.toHexString(NORMAL_CHAT_MESSAGE_CMD) + " chat message push"
                            + ", speaker: " + messageData.mSpeakerInfo.mSpeakId + "\n" + " messageId = " + messageData.mMessageId);
                    // Matches the message id taken from ext data 232 and the speaker uid against
                    // the lists the delete push stored; a match ends dispatch for this message.
                    if (mServiceAdapter.getMessageFilterService().isMsgFiltered(messageData.mMessageId, messageData.mSpeakerInfo.mSpeakId)) {
                        mServiceAdapter.getLogger().i(TAG, "message: id = " + messageData.mMessageId
                                + " speakerUid = " + messageData.mSpeakerInfo.mSpeakId + " has been filtered");
                        return;
                    }
                    for (ReceiveMessageListener defaultReceiveListener : mDefaultReceiveListenerSet) {
                        defaultReceiveListener.onMessageReceive(messageData);
                    }
                } else {
                    getServiceAdapter().getLogger().e(TAG, "parse data failed!!!");
                }
            }
        });
    }

    public void initSystemNoticeMsgListener() {
        systemNoticePushReceiver = getServiceAdapter().createPushReceiver().init(SYSTEM_NOTICE_MESSAGE_CMD, new PushCallback() {
            @Override
            public void onRecv(int cmd, byte[] data, MsgExtInfo mMsgExtInfo) {
                // A push with a different cmd or null data is ignored without logging.
                if (SYSTEM_NOTICE_MESSAGE_CMD == cmd && data != null) {
                    getServiceAdapter().getLogger().i(TAG, "get " + "0x" + Integer.toHexString(SYSTEM_NOTICE_MESSAGE_CMD) + " system message push");
                    try {
                        PushMsg_SystemNotice rsp = PushMsg_SystemNotice.parseFrom(data);
                        // The notice bytes are decoded as UTF-8; an empty result produces no
                        // message.
                        String msg = new String(rsp.msg, StandardCharsets.UTF_8);
                        mServiceAdapter.getLogger().i(TAG, "initSystemNoticeMsgListener-> onRecv " + "system notice msg: " + msg);
                        if (!TextUtils.isEmpty(msg)) {
                            MessageData mMessageData = new MessageData();
                            // Type 4 is the same type handleSystemNotice uses, but here the push's
                            // own ext info is kept instead of a local NON_CONST one.
                            mMessageData.mMessageType = 4;
                            mMessageData.mRawTipStr = msg;
                            mMessageData.mMsgExtInfo = mMsgExtInfo;
                            for (ReceiveMessageListener defaultReceiveListener : mDefaultReceiveListenerSet) {
                                defaultReceiveListener.onMessageReceive(mMessageData);
                            }
                        }
                    } catch (InvalidProtocolBufferNanoException e) {
                        e.printStackTrace();
                        getServiceAdapter().getLogger().e(TAG, "initSystemNoticeMsgListener-> onRecv-> parse data failed!!! " + "(" + "0x" + Integer.toHexString(SYSTEM_NOTICE_MESSAGE_CMD) + ")");
                    }
                }
            }
        });
    }

    public void initEnterRoomPushListener() {
        enterRoomReceiver = getServiceAdapter().createPushReceiver().init(USER_ENTER_ROOM_CMD, new PushCallback() {
            @Override
            public void onRecv(int cmd, byte[] data, MsgExtInfo mMsgExtInfo) {
                getServiceAdapter().getLogger().i(TAG, "get " + "0x" + Integer.toHexString(USER_ENTER_ROOM_CMD) + " enter room message push");
                try {
                    PushUserEnterRoom rsp = PushUserEnterRoom.parseFrom(data);
                    UserInfo info = rsp.userInfo;
                    // A push without user info is ignored; only op USER_JOIN_ROOM goes on to build
                    // a message.
                    if (info == null) {
                        return;
                    }
                    if (rsp.op == USER_JOIN_ROOM) {
                        // Entries by the anchor's own uin are not announced.
                        if (rsp.userInfo.uin == getServiceAdapter().getAnchorUin()) {
                            return;
                        }
                        MessageData mMessageData = new MessageData();
                        mMessageData.mMessageType = 3;
                        mMessageData.mSpeakerInfo.mSpeakId = rsp.userInfo.uin;
                        mMessageData.mSpeakerInfo.mSpeakerName = rsp.userInfo.nickName;
                        // The logo URL arrives as bytes and is decoded as UTF-8.
                        mMessageData.mSpeakerInfo.mLogo = new String(rsp.userInfo.logoFullUrl, StandardCharsets.UTF_8);
                        mMessageData.mSpeakerInfo.mClientType = rsp.userInfo.clientType;
                        mMessageData.mSpeakerInfo.mBusinessUid = rsp.userInfo.businessUid;
                        mMessageData.mMsgExtInfo = mMsgExtInfo;
                        for (ReceiveMessageListener defaultReceiveListener : mDefaultReceiveListenerSet) {
                            defaultReceiveListener.onMessageReceive(mMessageData);
                        }
                    }
                } catch (InvalidProtocolBufferNanoException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void sendMessage(MessageData message, OnSendMessageCallback callback, int sendTo) {
        // 1 sends to the server only, 2 dispatches locally only, and 0 dispatches locally first
        // and then sends. Any other value does nothing and never calls the callback.
        switch (sendTo) {
            case 1: // channel only
                sendToServer(message, callback);
                break;
            case 2: // local screen only
                sendToLocalScreen(message, callback);
                break;
            case 0: // channel and local screen
                sendToLocalScreen(message, callback);
                sendToServer(message, callback);
                break;
            default:
                break;
        }
    }

    @Override
    public void sendMessage(MessageData message, OnSendMessageCallback callback) {
        // Defaults to 0, so the message is shown locally before the server answers.
        sendMessage(message, callback, 0);
    }

    @Override
    public void addReceiveMessageListener(ReceiveMessageListener listener) {
        // Adding the same listener again has no effect, because the set keeps one entry per
        // listener.
        mDefaultReceiveListenerSet.add(listener);
    }

    @Override
    public void delReceiveMessageListener(ReceiveMessageListener listener) {
        mDefaultReceiveListenerSet.remove(listener);
    }

    @Override
    public void clearEventOutput() {
        // Same clearing as the first step of onDestroy, but the push receivers stay registered, so
        // later pushes are parsed and then reach no listener.
        mDefaultReceiveListenerSet.clear();
    }

    @Override
    public void addIllegalMessageListener(IllegalMessageListener listener) {
        illegalMessageListenerSet.add(listener);
    }

    @Override
    public void delIllegalMessageListener(IllegalMessageListener listener) {
        illegalMessageListenerSet.remove(listener);
    }

    /**
     * Returns null only when protobuf parsing fails; the conversion itself is delegated to
     * convertBroadCastMsgToMessageData.
     */
    private MessageData convertChatPbDataToChatMessage(byte[] msg) {
        MessageData messageData = new MessageData();
        try {
            BroadCastMsg msgData = BroadCastMsg.parseFrom(msg);
            return convertBroadCastMsgToMessageData(msgData);
        } catch (InvalidProtocolBufferNanoException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a type 1 message. fromUser and msgContent must both be present, because their fields
     * are read without null checks.
     */
    private MessageData convertBroadCastMsgToMessageData(BroadCastMsg broadCastMsg) {
        MessageData messageData = new MessageData();
        messageData.mMessageType = 1;
        // SpeakerInfo is an inner class, so it is created through this MessageData instance.
        messageData.mSpeakerInfo = messageData.new SpeakerInfo();
        messageData.mSpeakerInfo.mSpeakId = broadCastMsg.fromUser.uid;
        messageData.mSpeakerInfo.mSpeakerName = broadCastMsg.fromUser.nickName;
        messageData.mSpeakerInfo.mLogo = broadCastMsg.fromUser.logo;
        messageData.mSpeakerInfo.mQunNick = broadCastMsg.fromUser.qunNick;
        messageData.mSpeakerInfo.mBusinessUid = broadCastMsg.fromUser.businessUid;
        messageData.mSpeakerInfo.mClientType = broadCastMsg.clientType;
        List<MessageData.MsgElement> msgElementList = new ArrayList<>();
        List<MessageData.ExtData> extDataList = new ArrayList<>();


        //解析消息
        for (MsgElement msgElement : broadCastMsg.msgContent.msgElements) {
            // Every element gets both a text and an image sub-object even when the proto has only
            // one; the absent one keeps its default fields, and mElementType tells listeners which
            // one applies.
            MessageData.MsgElement ele = messageData.new MsgElement();
            MessageData.TextElement textMsg = messageData.new TextElement();
            MessageData.ImageElement imageMsg = messageData.new ImageElement();
            if (msgElement.textElem != null) {
                textMsg.mText = msgElement.textElem.text;
            }
            if (msgElement.imageElem != null) {
                imageMsg.mImageUrl = msgElement.imageElem.imageUrl;
            }
            ele.mElementType = msgElement.elemType;
            ele.mHideLogo = msgElement.hideLogo;
            ele.mTextMsg = textMsg;
            ele.mImageMsg = imageMsg;
            msgElementList.add(ele);
        }

        // Every ext entry is copied in order. If several entries have id 232, the last one sets
        // mMessageId.
        for (ExtData extData : broadCastMsg.msgContent.extData) {
            MessageData.ExtData ext = messageData.new ExtData();
            ext.mId = extData.id;
            ext.mValue = extData.value;
            ext.mAppId = extData.appid;
            extDataList.add(ext);
            // ext data 232 carries the message id
            if (ext.mId == 232) {
                // The String(byte[]) constructor decodes with the platform default charset.
                messageData.mMessageId = new String(ext.mValue);
            }
        }

        MessageData.MsgContent msgContent = messageData.new MsgContent();
        msgContent.mMsgElements = msgElementList;
        msgContent.mExtDatas = extDataList;
        messageData.msgContent = msgContent;
        return messageData;
    }

    /**
     * Builds one type 5 message per followed user; its text is the nickname followed by a fixed
     * Chinese suffix meaning the user followed the anchor.
     */
    private void notifyFollowAnchorMsg(UserBriefInfo[] userBriefInfos, MsgExtInfo mMsgExtInfo) {
        for (UserBriefInfo userBriefInfo : userBriefInfos) {
            MessageData mMessageData = new MessageData();
            mMessageData.mMessageType = 5;
            mMessageData.mRawTipStr = userBriefInfo.nickName + " 关注了主播";
            mMessageData.mMsgExtInfo = mMsgExtInfo;
            for (ReceiveMessageListener defaultReceiveListener : mDefaultReceiveListenerSet) {
                // The log line sits inside the listener loop, so it is written once per listener,
                // and nothing is logged when no listener is registered.
                mServiceAdapter.getLogger().i(TAG, "FOLLOW_ANCHOR_MESSAGE " + mMessageData.mRawTipStr);
                defaultReceiveListener.onMessageReceive(mMessageData);
            }
        }
    }

    /**
     * Replaces any ext info on the item with a new NON_CONST one, dispatches the caller's own
     * object to every listener, then reports onSuccess(true). Unlike sendToServer, this path calls
     * the callback without a null check, so the callback must be non-null.
     */
    private void sendToLocalScreen(MessageData item, OnSendMessageCallback callback) {
        MsgExtInfo mMsgExtInfo = new MsgExtInfo();
        mMsgExtInfo.msgSpeed = MsgSpeed.NON_CONST;
        item.mMsgExtInfo = mMsgExtInfo;
        for (ReceiveMessageListener receiveMessageListener : mDefaultReceiveListenerSet) {
            receiveMessageListener.onMessageReceive(item);
        }
        callback.onSuccess(true);
    }

    private void sendToServer(final MessageData message, final OnSendMessageCallback callback) {
        // A null message sends nothing and never calls the callback.
        if (message != null) {
            getServiceAdapter().getLogger().i(TAG, "sendToServer");
            NewPublicChatReq req = new NewPublicChatReq();
            req.rootid = message.mMainRoomId;
            req.roomid = message.mSubRoomId;
            MsgContent content = new MsgContent();
            List<MsgElement> msgElementList = new ArrayList<>();
            // Every element is sent as elemType 1 text, using only its text field; image data is
            // not sent, and each element's mTextMsg must be non-null.
            for (final MessageData.MsgElement element : message.msgContent.mMsgElements) {
                MsgElement ele = new MsgElement();//消息元素
                ele.elemType = 1;
                TextElement textElement = new TextElement();
                textElement.text = element.mTextMsg.mText;
                ele.textElem = textElement;
                msgElementList.add(ele);
            }
            List<ExtData> extDataListTemp = new ArrayList<>();
            // The caller's ext data comes first and host commit data is appended after it; entries
            // with duplicate ids are sent side by side, not merged.
            for (MessageData.ExtData extData : message.msgContent.mExtDatas) {
                ExtData ext = new ExtData();
                ext.id = extData.mId;
                ext.value = extData.mValue;
                ext.appid = extData.mAppId;
                extDataListTemp.add(ext);
            }

            content.msgElements = msgElementList.toArray(new MsgElement[msgElementList.size()]);
            // A null map from the host adds nothing. Values are encoded with the platform default
            // charset, and a null value would throw from getBytes.
            SparseArray<String> commitDatas = mServiceAdapter.getHostProxyInterface().getBizCommitData(HostProxyInterface.BizCommitScene.CHAT);
            if (commitDatas != null) {
                for (int i = 0; i < commitDatas.size(); i++) {
                    int id = commitDatas.keyAt(i);
                    String value = commitDatas.get(id);
                    ExtData extData = new ExtData();
                    extData.id = id;
                    extData.value = value.getBytes();
                    extDataListTemp.add(extData);
                }
            }
            content.extData = extDataListTemp.toArray(new ExtData[extDataListTemp.size()]);
            req.msgContent = content;
            byte[] mData = MessageNano.toByteArray(req);
            // The server's code selects the outcome: 0 calls onSuccess(false), where false marks a
            // server confirmation as opposed to the local true; 10002 and 10003 raise local
            // notices without touching the callback; any other code calls onFail with the server's
            // code and text.
            getServiceAdapter().getChannel().send(0x7501, 2, mData, new ChannelCallback() {
                @Override
                public void onRecv(byte[] data) {
                    getServiceAdapter().getLogger().i(TAG, "0x7501 0x2 onRecv");
                    try {
                        String reqString = new String(message.msgContent.mMsgElements.get(0).mTextMsg.mText, "utf-16LE");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    try {
                        NewPublicChatRsp rsp = NewPublicChatRsp.parseFrom(data);
                        if (rsp.respCode == 0) {
                            if (callback != null) {
                                callback.onSuccess(false);
                            }
                        } else if (rsp.respCode == 10002) {
                            // sender is banned from chatting
                            handleSystemNotice("你已经被禁言");
                        } else if (rsp.respCode == 10003) {
                            // message content rejected as illegal
                            handleIllegalNotify(rsp.errMsg);
                        } else {
                            if (callback != null) {
                                callback.onFail(rsp.respCode, rsp.errMsg);
                            }
                        }
                    } catch (InvalidProtocolBufferNanoException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(boolean b, int i, String s) {
                    // Transport errors and timeouts both pass the channel's code and text to
                    // onFail; the timeout flag is not forwarded.
                    if (callback != null) {
                        callback.onFail(i, s);
                    }
                }
            });
        }
    }

    /**
     * Shows a locally generated type 4 tip to receive listeners, using NON_CONST speed like
     * sendToLocalScreen.
     */
    private void handleSystemNotice(String message) {
        MessageData mMessageData = new MessageData();
        mMessageData.mMessageType = 4;
        mMessageData.mRawTipStr = message;
        MsgExtInfo mMsgExtInfo = new MsgExtInfo();
        mMsgExtInfo.msgSpeed = MsgSpeed.NON_CONST;
        mMessageData.mMsgExtInfo = mMsgExtInfo;
        for (ReceiveMessageListener defaultReceiveListener : mDefaultReceiveListenerSet) {
            defaultReceiveListener.onMessageReceive(mMessageData);
        }
    }

    /**
     * The server's error text goes only to illegal-message listeners; receive listeners get no
     * message for this case.
     */
    private void handleIllegalNotify(String message) {
        for (IllegalMessageListener illegalMessageListener : illegalMessageListenerSet) {
            illegalMessageListener.onMessageIllegal(message);
        }
    }

    /**
     * Returns null until init has run.
     */
    public MessageServiceAdapter getServiceAdapter() {
        return mServiceAdapter;
    }
}
