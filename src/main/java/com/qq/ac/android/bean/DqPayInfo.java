/*
 * Gson-mapped data for the top-up page. It holds the account with its dq count, the selectable
 * top-up tiers, a banner as dynamic view data, the cumulative top-up progress and a mobile QQ
 * activity entry. Each section is null when its key is missing from the reply.
 */
package com.qq.ac.android.bean;

import com.google.gson.annotations.SerializedName;
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 点券充值页的数据：账户余额、充值档位、累计充值奖励、运营 banner 与手机 QQ 活动
 */
public class DqPayInfo implements Serializable {
    @SerializedName("my_account")
    public MyAccount myAccount;
    @SerializedName("pay_type_list")
    public ArrayList<DqTypeInfo> payTypeList;
    @SerializedName("pay_banner")
    public DynamicViewData payBanner;
    @SerializedName("pay_packet")
    public Cumulative payPacket;
    @SerializedName("pay_qqmobile")
    public PayQQmobile payQqmobile;

    /**
     * 一个充值档位
     */
    public static class DqTypeInfo implements Serializable {
        /**
         * count, price, gift and tips are read from JSON as given. price stays text, so this class
         * does no arithmetic on it.
         */
        public int count;
        public String price;
        public String gift;
        public String tips;
        /**
         * 本地选中状态
         */
        public boolean isSelected;
    }

    public static class MyAccount implements Serializable {
        /**
         * Read from dq_count, and 0 when the key is missing.
         */
        @SerializedName("dq_count")
        public int dqCount;
    }

    /**
     * 累计充值进度：start 到 end 之间已到 current，达成后可领 prizeId 对应奖品
     */
    public static class Cumulative implements Serializable {
        /**
         * Plain ints with no range check here. For example, start 0, end 100 and current 60 are
         * stored unchanged.
         */
        public int start;
        public int end;
        public int current;
        @SerializedName("prize_id")
        public int prizeId;
    }

    public static class PayQQmobile implements Serializable {
        /**
         * A raw int flag. This class defines no helper that turns it into a boolean, so callers
         * compare the value themselves.
         */
        @SerializedName("is_online")
        public int isOnline;
        public String icon;
        public String text;
        @SerializedName("special_event_url")
        public String specialEventUrl;
    }
}
