/*
 * Mutable data holder for one chat message shown on the public screen. messageType takes one of
 * the six message constants, and MsgElement.elementType takes one of the two element constants.
 * speakerInfo, msgElement, msgContent and mGiftInfo are allocated with the object so callers can
 * fill their fields directly. mMsgExtInfo, mGiftChatItemData and the two lists in MsgContent start
 * null. The nested types are inner classes, so each instance needs an enclosing ChatMessageData.
 */
package com.tencent.ilive.uicomponent.chatcomponentinterface.model;

import com.tencent.falco.base.libapi.channel.helper.MsgExtInfo;

import java.util.ArrayList;

public class ChatMessageData
{
    public static final int TEXT_CHAT_MESSAGE = 1;
    public static final int GIFT_CHAT_MESSAGE = 2;
    public static final int ENTER_ROOM_CHAT_MESSAGE = 3;
    public static final int SYSTEM_NOTICE_MESSAGE = 4;
    public static final int FOLLOW_ANCHOR_MESSAGE = 5;
    public static final int E_BUY_MESSAGE = 6;

    public static final int MSG_ELEMENT_TEXT_TYPE = 1;
    public static final int MSG_ELEMENT_IMAGE_TYPE = 2;

    public SpeakerInfo speakerInfo = new SpeakerInfo();
    public int messageType;
    public MsgElement msgElement = new MsgElement();
    public MsgContent msgContent = new MsgContent();
    public MsgExtInfo mMsgExtInfo;
    public GiftInfo mGiftInfo = new GiftInfo();
    /**
     * Null until set. GiftChatItem draws gift content from it only when it holds exactly three
     * items.
     */
    public GiftChatItemData mGiftChatItemData;
    public int mTextNameColor;
    public int mTextContentColor;
    public String messageId;
    //字符串消息
    public String rawStrContent;
    public String mEBuyScreenMsg;
    public String mEBuyProgramId;
    public int mEBuyType;
    /**
     * Both room ids default to 0 when unset.
     */
    public int subRoomId = 0;
    public int mainRoomId = 0;

    public class GiftInfo
    {
        public String giftName;
        public long giftId;
        public int sendCount;
        public boolean isEffect;
        public String effectWords;
        public String iconUrl;
        public int giftType;
        public String playName;
        public long playUin;
        public boolean canShowLuxuryAnimation;
    }

    public class MsgContent
    {
        /**
         * Both lists start null. Callers must create them before adding elements.
         */
        public ArrayList<MsgElement> msgElements;
        public ArrayList<ExtData> extDatas;
    }

    public class MsgElement
    {
        public int elementType;
        public TextElement textMsg = new TextElement();
        public ImageElement imageMsg = new ImageElement();
        public long hideLogo;
    }

    public class TextElement
    {
        public String strText;
        public byte[] text;
    }

    public class ImageElement
    {
        public String imageUrl;
    }

    public class SpeakerInfo
    {
        /**
         * GiftChatItem sends this id to the component when the speaker's name is clicked.
         */
        public UIChatUidInfo speakId;
        public String speakerName;
        public String logoUrl;
        public int clientType;
    }


    public class ExtData
    {
        public byte[] value;
        public int id;
    }
}
