/*
 * Gson model of a server reply that stops a reader before a paid chapter and lists how it can be
 * unlocked: balances, tips, borrow and collection ticket offers, wait-for-free data, an interrupt
 * rule link and an event. Gson fills the public fields from the snake_case keys in the
 * @SerializedName annotations, and fields without one use their own names. Ticket offers are lists
 * of TicketInfo, whose helper methods turn the numeric state codes into booleans.
 */
package com.qq.ac.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ReadTicketBuyIntercept implements Serializable {

    @SerializedName("max_count")
    public int maxCount; // 用户可借阅/收藏的最大张数
    @SerializedName("comic_id")
    public String comicId; // 漫画id
    public String title; // 标题
    @SerializedName("dq_count")
    public int dqCount; // 用户当前值
    @SerializedName("yd_count")
    public int ydCount; // 用户阅点
    @SerializedName("user_to_pay_chapter_count")
    public int userToPayChapterCount; // 用户需要解锁的集数
    @SerializedName("user_pay_tips")
    public String userPayTips; // 用户支付tips
    @SerializedName("discount_tips")
    public String discountTips; // 用户优惠券提示文案
    @SerializedName("borrow_ticket_count")
    public int borrowTicketCount; // 更多借阅券数量
    @SerializedName("coll_ticket_count")
    public int collTicketCount; // 更多收藏券数量
    @SerializedName("borrow_ticket")
    public List<TicketInfo> borrowTicket;  // 借阅券数据
    @SerializedName("coll_ticket")
    public List<TicketInfo> collTicket;  // 收藏券数据
    @SerializedName("borrow_ticket_state")
    public int borrowTicketState; // 借阅券显示状态
    @SerializedName("first_pay_state")
    public int firstPayState; // 会员首次权益包月特惠提示

    @SerializedName("wait_info")
    public WaitInfo waitInfo; // 等待免费信息

    @SerializedName("interrupt_info")
    public Interrupt interruptInfo;

    public EventInfo event;

    /**
     * A non-static inner class, so each instance belongs to an outer ReadTicketBuyIntercept.
     */
    public class EventInfo implements Serializable {
        public String title;

        @SerializedName("friends_gift_id")
        public String friendsGiftId;
    }

    public class Interrupt implements Serializable {
        @SerializedName("rule_desc_url")
        public String ruleDescUrl;
    }

    public class WaitInfo implements Serializable {
        @SerializedName("need_pay_chapter_count")
        public int needPayChapterCount; // 需要支付的阅点

        @SerializedName("wait_day")
        public String waitDay; // 跳转到下一章时间的天

        @SerializedName("user_wait_tips")
        public String userWaitTips; // 用户等待tips

        @SerializedName("total_seconds")
        public long totalSeconds; // 总的需要等待的时间

        @SerializedName("left_seconds")
        public long leftSeconds; // 剩余等待的时间
    }

    /**
     * Static, so it can be built and serialized without an outer instance, unlike the three
     * classes above.
     */
    public static class TicketInfo implements Serializable {
        @SerializedName("ticket_type")
        public int ticketType;

        /**
         * Without an annotation, Gson reads this from the key "count".
         */
        public int count; // 道具卡张数
        @SerializedName("choose_count")
        public int chooseCount; // 选择道具卡张数
        public float discount; // 折扣
        public String tips; // 说明
        @SerializedName("recharge_coin")
        public int rechargeCoin; // 折扣阅点数
        @SerializedName("pay_rmb")
        public String payRmb; // 支付价格
        @SerializedName("pay_dq")
        public String payDq; // 支付阅点
        @SerializedName("discount_text")
        public String discountText; // 折扣
        @SerializedName("discount_price")
        public String discountPrice; // 折扣后现金
        @SerializedName("icon_type")
        public int iconType; // tab样式
        @SerializedName("enough_state")
        public int enoughState; // 余额是否充足
        @SerializedName("last_state")
        public int lastState; // 是否是最后一章

        /**
         * Only iconType 1 shows the first-discount icon; 0, which an absent key leaves, or any
         * other value shows none.
         */
        public boolean needShowFirstDiscountIcon() {
            return iconType == 1;
        }

        /**
         * Only enoughState 2 counts as enough, so 0 from a missing key or 1 reads as not enough.
         */
        public boolean isEnough() {
            return enoughState == 2;
        }

        /**
         * Same 2-means-yes rule: lastState 2 is the last chapter, and any other value is not.
         */
        public boolean isLast() {
            return lastState == 2;
        }

        /**
         * Declared after the methods but still a Gson field, read from the key "price".
         */
        public String price; // 当前价格

    }
}
