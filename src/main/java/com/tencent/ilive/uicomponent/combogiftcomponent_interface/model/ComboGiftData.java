/*
 * Holds one combo gift event as public mutable fields: sender, receiver, room, gift, combo
 * progress and where its display waits on screen. clone builds a new instance and copies the field
 * values into it. The nested data list is copied into a new ArrayList, but its elements and the
 * comboPoint PointF remain shared with the source object.
 */
package com.tencent.ilive.uicomponent.combogiftcomponent_interface.model;

import android.graphics.PointF;

import com.tencent.falco.base.libapi.channel.helper.MsgExtInfo;

import java.util.ArrayList;
import java.util.List;

public class ComboGiftData {
    public int giftType;//礼物种类
    public long mSenderUin;
    public String mSenderName;
    public long playUin;
    public String playName;
    public String mConsumerHeadKey;
    public String mConsumerLogoUrl;
    public long headTimestamp;
    public long roomid;
    public long subroomid;
    public long giftId;
    public int giftnum;
    public String giftName;
    public String giftIcon;
    public long giftTimestamp;
    public String effectId; //这个是合成展示页上的礼物
    public int effectType; //合成展示页上的礼物类型
    public int effectNum; //连击的总数量
    public String effectWord; // 这个是连击秀上的文字
    public long recvTime;

    /**
     * Defaults to 0; it is set to SEND_GIFT_FROM_GRAB_HEADLINES (1) when the gift comes from
     * grabbing headlines.
     */
    public int sendGiftFrom = 0;
    public int comboCount;  // 连击数
    public long comboSeq;
    public String apngUrl;  //礼物apng图url
    public int duration;    //礼物apng图播放时长
    public PointF comboPoint; //等待上屏的位置

    public boolean isSpecialNumGift = false; //当前连击礼物是否支持小数赠送


    public static final int SEND_GIFT_FROM_GRAB_HEADLINES = 1;   //礼物来源于抢头条

    /*融合所需参数*/
    public MsgExtInfo mMsgExtInfo;
    public String mBusinessUid;

    public int mSenderClientType;
    /**
     * Nested combo entries; clone copies this list one level deep.
     */
    public List<ComboGiftData> data;

    /**
     * Copies fields one by one through the constructor rather than Object.clone, so a field added
     * to the class is not in the copy until an assignment is added here.
     */
    @Override
    public ComboGiftData clone(){
        ComboGiftData newData= new ComboGiftData();
        newData.giftType = giftType;
        newData.mSenderUin = mSenderUin;
        newData.mSenderName = mSenderName;
        newData.playUin = playUin;
        newData.playName = playName;
        newData.mConsumerHeadKey = mConsumerHeadKey;
        newData.mConsumerLogoUrl = mConsumerLogoUrl;
        newData.headTimestamp = headTimestamp;
        newData.roomid = roomid;
        newData.subroomid = subroomid;
        newData.giftId = giftId;
        newData.giftnum = giftnum;
        newData.giftName = giftName;
        newData.giftIcon = giftIcon;
        newData.giftTimestamp = giftTimestamp;
        newData.effectId = effectId;
        newData.effectType = effectType;
        newData.effectNum = effectNum;
        newData.effectWord = effectWord;
        newData.recvTime = recvTime;
        newData.sendGiftFrom = sendGiftFrom;
        newData.comboCount = comboCount;
        newData.comboSeq = comboSeq;
        newData.apngUrl = apngUrl;
        newData.duration = duration;
        newData.comboPoint = comboPoint;
        newData.isSpecialNumGift = isSpecialNumGift;
        newData.mBusinessUid = mBusinessUid;
        // A null list stays null in the copy instead of becoming an empty list.
        if(data != null){
            newData.data = new ArrayList<>(data);
        }

        return newData;
    }

}
