package com.qq.ac.android.bean;

import com.google.gson.annotations.SerializedName;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;

/**
 * V卡对话框中的礼包
 */
public class VCardGift extends Gift {

    /**
     * 礼包奖品类型
     */
    @SerializedName("prize_type")
    public String prizeType;

    /**
     * 礼包领取按钮
     */
    @SerializedName("button_action")
    public ViewAction buttonAction;

    /**
     * 礼包类型
     */
    @SerializedName("receive_type")
    public String receiveType;
}
