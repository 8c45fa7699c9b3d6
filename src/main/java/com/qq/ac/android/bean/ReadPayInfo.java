/*
 * Holds the pay-intercept state for one comic chapter as Gson reads it from JSON, and turns its
 * raw numeric fields into decisions for the intercept view. errCode chooses the main branch.
 * chapterType, the borrow and coll ticket counts, adRemainCount and readyState then refine it.
 * checkChapterState reduces all of this to one of the string layout keys and caches the result in
 * layoutState. getInterceptType maps the same state to an INTERCEPT_TYPE number or to chapterType
 * itself. Login is read from LoginManager on each call to checkChapterState but not in
 * getInterceptType, so the two can disagree for a logged-out reader.
 */
package com.qq.ac.android.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.reader.comic.pay.PayType;
import com.qq.ac.android.reader.comic.pay.data.ReadPayVolumeInfo;
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData;
import com.qq.ac.android.view.dynamicview.bean.SubViewData;

import java.util.ArrayList;
import java.util.List;

public final class ReadPayInfo {

    /**
     * Every errCode predicate below, and isDetailVolumeBuy, compares this against one fixed value.
     * Any other value falls through to the chapterType-based branches.
     */
    private int errCode;

    /**
     * Layout keys produced by checkChapterState; each string equals its constant's name.
     * ALREADY_READ_ keys are chosen only when isAlreadyRead holds, and UN_READ_ keys only when it
     * does not.
     */
    public static final String ALREADY_READ_BUY = "ALREADY_READ_BUY";
    public static final String ALREADY_READ_AD_AND_BUY = "ALREADY_READ_AD_AND_BUY";
    public static final String ALREADY_READ_COLL = "ALREADY_READ_COLL";
    public static final String ALREADY_READ_WAIT_AND_BUY = "ALREADY_READ_WAIT_AND_BUY";
    public static final String ALREADY_READ_BORROW_AND_BUY = "ALREADY_READ_BORROW_AND_BUY";
    public static final String ALREADY_READ_BORROW_AND_COLL = "ALREADY_READ_BORROW_AND_COLL";
    public static final String ALREADY_READ_WAIT_AND_COLL = "ALREADY_READ_WAIT_AND_COLL";
    public static final String FULL_BUY = "FULL_BUY";
    public static final String VCLUB_BUY = "VCLUB_BUY";
    public static final String VCLUB_LOGIN = "VCLUB_LOGIN";
    public static final String WAIT_AD = "WAIT_AD";
    public static final String BACK_PAY = "BACK_PAY";
    public static final String V_CLUB_GRAB_TICKETS = "V_CLUB_GRAB_TICKETS";
    public static final String NORMAL_LOGIN = "NORMAL_LOGIN";
    public static final String UN_READ_BUY_TICKET = "UN_READ_BUY_TICKET";
    public static final String UN_READ_BORROW_AND_COLL = "UN_READ_BORROW_AND_COLL";
    public static final String UN_READ_AD_AND_BUY = "UN_READ_AD_AND_BUY";
    public static final String UN_READ_CDING = "UN_READ_CDING";
    //拦截类型 1,普通 2，看广告 3，倒计时 4，整话购买 5 VIP频道 免费 6 VIP频道 单话购买 7 回溯购买,
    //8 v爆领取中 9.分卷购买

    public static final int INTERCEPT_TYPE_FULL_BUY = 4;
    /**
     * Values 1 to 3 of the list above have no constants; for those cases getInterceptType returns
     * chapterType unchanged.
     */
    public static final int INTERCEPT_TYPE_V_CLUB_FREE = 5;
    public static final int INTERCEPT_TYPE_V_CLUB_ADVANCE = 6;
    public static final int INTERCEPT_TYPE_BACK_PAY = 7;
    public static final int INTERCEPT_TYPE_V_CLUB_GRAB_TICKETS = 8;
    public static final int INTERCEPT_TYPE_VOLUME = 9;

    /**
     * Companion has a private constructor and no members, so this is its only instance.
     */
    public static final Companion Companion = new Companion();

    @SerializedName("chapter_type")
    private int chapterType;
    private String chapterId;
    @SerializedName("comic_id")
    private String comicId;
    private boolean isLastChapter; // 是否是最后一章
    /**
     * The empty-string defaults here and below apply when the JSON omits the key, because the
     * implicit no-argument constructor runs the field initializers.
     */
    private String desc = "";

    @SerializedName("recharge_price")
    private int rechargePrice;

    @SerializedName("enough_state")
    private int enoughState;

    @SerializedName("layout_state")
    private String layoutState = "";   // 拦截弹窗布局

    @SerializedName("first_pay_state")
    private int firstPayState;

    @SerializedName("wait_time_text")
    private String waitTimeText = "";

    @SerializedName("total_read_tips")
    private String totalReadTips = "";

    @SerializedName("pay_price")
    private String payPrice = "";

    @SerializedName("ad_remain_count")
    private int adRemainCount;

    @SerializedName("borrow_ticket")
    private List<ReadPayTicketItem> borrowTicket;

    @SerializedName("coll_ticket")
    private List<ReadPayTicketItem> collTicket;

    @SerializedName("borrow_ticket_state")
    private int borrowTicketState;

    @SerializedName("borrow_extra_info")
    private TicketExtraInfo borrowExtraInfo;

    @SerializedName("coll_extra_info")
    private TicketExtraInfo collExtraInfo;

    @SerializedName("borrow_ticket_count")
    private int borrowTicketCount;

    @SerializedName("coll_ticket_count")
    private int collTicketCount;

    @SerializedName("deduction_tips")
    private String deductionTips = "";

    @SerializedName("original_price_tips")
    private String originalPriceTips = "";

    @SerializedName("saving_tips")
    private String savingTips = "";

    @SerializedName("v_club_ad")
    private DynamicViewData vClubAd;

    @SerializedName("pay_event")
    private DynamicViewData payEvent;

    @SerializedName("is_v_club")
    private int isVClubInt;

    private String tips = "";

    @SerializedName("ready_state")
    private int readyState;

    @SerializedName("red_packet")
    private RedPacket redPacket;

    private boolean isFromDetailPage; // 是否从详情页过来
    @SerializedName("dq_paying")
    private boolean dqPaying;


    @SerializedName("yd_count")
    private int ydCount;

    @SerializedName("dq_count")
    private int dqCount;

    @SerializedName("pay_type")
    private int payType;

    @SerializedName("button_text")
    private String buttonText = ""; // 按钮文字

    @SerializedName("picture_list")
    private List<Picture> pictureList;

    @SerializedName("gift_ticket_num")
    private int giftTicketNum;

    @SerializedName("gift_ticket_type")
    private int giftTicketType;

    @SerializedName("volume_info")
    private ReadPayVolumeInfo readPayVolumeInfo;

    @SerializedName("gift_ticket_valid_days")
    private int giftTicketValidDays;

    public boolean isVClub() {
        return isVClubInt == 2;
    }

    public int isVClubInt() {
        return isVClubInt;
    }

    public void setVClubInt(int isVClubInt) {
        this.isVClubInt = isVClubInt;
    }

    public DynamicViewData getPayEvent() {
        return payEvent;
    }

    public void setPayEvent(DynamicViewData payEvent) {
        this.payEvent = payEvent;
    }

    public int getGiftTicketValidDays() {
        return giftTicketValidDays;
    }

    public void setGiftTicketValidDays(int giftTicketValidDays) {
        this.giftTicketValidDays = giftTicketValidDays;
    }

    public int getGiftTicketType() {
        return giftTicketType;
    }

    public void setGiftTicketType(int giftTicketType) {
        this.giftTicketType = giftTicketType;
    }

    public int getGiftTicketNum() {
        return giftTicketNum;
    }

    public void setGiftTicketNum(int giftTicketNum) {
        this.giftTicketNum = giftTicketNum;
    }

    /**
     * Tests presence only; the fields of the RedPacket are not checked.
     */
    public boolean hasRedPacket() {
        return this.redPacket != null;
    }

    public RedPacket getRedPacket() {
        return redPacket;
    }

    public void setRedPacket(RedPacket redPacket) {
        this.redPacket = redPacket;
    }

    public boolean getDqPaying() {
        return dqPaying;
    }

    public void setDqPaying(boolean dqPaying) {
        this.dqPaying = dqPaying;
    }

    public boolean isFromDetailPage() {
        return isFromDetailPage;
    }

    public void setFromDetailPage(boolean fromDetailPage) {
        isFromDetailPage = fromDetailPage;
    }

    public int getYdCount() {
        return ydCount;
    }

    public void setYdCount(int ydCount) {
        this.ydCount = ydCount;
    }

    public int getDqCount() {
        return dqCount;
    }

    public void setDqCount(int dqCount) {
        this.dqCount = dqCount;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getComicId() {
        return comicId;
    }

    public void setComicId(String comicId) {
        this.comicId = comicId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<Picture> getPictureList() {
        return pictureList;
    }

    public void setPictureList(List<Picture> pictureList) {
        this.pictureList = pictureList;
    }

    public int getEnoughState() {
        return enoughState;
    }

    public void setEnoughState(int enoughState) {
        this.enoughState = enoughState;
    }

    public String getLayoutState() {
        return layoutState;
    }

    public void setLayoutState(String layoutState) {
        this.layoutState = layoutState;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public int getChapterType() {
        return chapterType;
    }

    public void setChapterType(int chapterType) {
        this.chapterType = chapterType;
    }

    // 1表示已阅读过
    public int getReadState() {
        // Derived from errCode, so it changes whenever setErrCode does. There is no stored read
        // flag.
        return isAlreadyRead() ? 1 : 0;
    }

    public int getRechargePrice() {
        return rechargePrice;
    }

    public void setRechargePrice(int rechargePrice) {
        this.rechargePrice = rechargePrice;
    }

    public int getFirstPayState() {
        return firstPayState;
    }

    public void setFirstPayState(int firstPayState) {
        this.firstPayState = firstPayState;
    }

    public String getWaitTimeText() {
        return waitTimeText;
    }

    public void setWaitTimeText(String waitTimeText) {
        this.waitTimeText = waitTimeText;
    }

    public String getTotalReadTips() {
        return totalReadTips;
    }

    public void setTotalReadTips(String totalReadTips) {
        this.totalReadTips = totalReadTips;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public int getAdRemainCount() {
        return adRemainCount;
    }

    public void setAdRemainCount(int adRemainCount) {
        this.adRemainCount = adRemainCount;
    }

    public int getAdType() {
        // Any non-zero count gives 1, a negative one included; only exactly 0 gives 0.
        return adRemainCount == 0 ? 0 : 1;
    }

    public List<ReadPayTicketItem> getBorrowTicket() {
        return borrowTicket;
    }

    public void setBorrowTicket(List<ReadPayTicketItem> borrowTicket) {
        this.borrowTicket = borrowTicket;
    }

    public List<ReadPayTicketItem> getCollTicket() {
        return collTicket;
    }

    public void setCollTicket(List<ReadPayTicketItem> collTicket) {
        this.collTicket = collTicket;
    }

    public int getBorrowTicketState() {
        return borrowTicketState;
    }

    public void setBorrowTicketState(int borrowTicketState) {
        this.borrowTicketState = borrowTicketState;
    }

    public TicketExtraInfo getBorrowExtraInfo() {
        return borrowExtraInfo;
    }

    public void setBorrowExtraInfo(TicketExtraInfo borrowExtraInfo) {
        this.borrowExtraInfo = borrowExtraInfo;
    }

    public TicketExtraInfo getCollExtraInfo() {
        return collExtraInfo;
    }

    public void setCollExtraInfo(TicketExtraInfo collExtraInfo) {
        this.collExtraInfo = collExtraInfo;
    }

    public int getBorrowTicketCount() {
        return borrowTicketCount;
    }

    public void setBorrowTicketCount(int borrowTicketCount) {
        this.borrowTicketCount = borrowTicketCount;
    }

    public int getCollTicketCount() {
        return collTicketCount;
    }

    public void setCollTicketCount(int collTicketCount) {
        this.collTicketCount = collTicketCount;
    }


    public String getDeductionTips() {
        return deductionTips;
    }

    public void setDeductionTips(String deductionTips) {
        this.deductionTips = deductionTips;
    }

    public String getOriginalPriceTips() {
        return originalPriceTips;
    }

    public void setOriginalPriceTips(String originalPriceTips) {
        this.originalPriceTips = originalPriceTips;
    }

    public String getSavingTips() {
        return savingTips;
    }

    public void setSavingTips(String savingTips) {
        this.savingTips = savingTips;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public boolean isEnoughPay() {
        return enoughState == 2;
    }

    public boolean isFirstPay() {
        return firstPayState == 2;
    }

    public boolean isLastChapter() {
        return isLastChapter;
    }

    public void setLastChapter(boolean lastChapter) {
        isLastChapter = lastChapter;
    }

    /**
     * Each of these predicates compares errCode with a different constant, so at most one of them
     * holds at a time.
     */
    public boolean isVClubGrabTickets() {
        return errCode == -4001;
    }

    /**
     * Private; only checkChapterState and getInterceptType call it.
     */
    private boolean isVClubFree() {
        return errCode == -130;
    }

    public boolean isBackPay() {
        return errCode == -4002;
    }

    public boolean isFullBuy() {
        return errCode == -123;
    }

    public boolean isAlreadyRead() {
        return errCode == -119;
    }

    public boolean hasEvent() {
        // True when payEvent has a non-empty child list. Unlike getEvent it does not check the
        // first child for null, so this can be true while getEvent returns null.
        return this.payEvent != null && this.payEvent.getChildren() != null
                && !(payEvent != null && payEvent.getChildren().size() == 0);
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public boolean canUseBorrowTicket() {
        return borrowTicketState == 2;
    }

    /**
     * 选择第一个优惠力度最大的券
     *
     */
    public String getMinDiscountMsg() {
        // Ends as "" when collTicket is null or empty, or when no item is below 1.
        String discount = "";
        // Starting at 1 with a strict less-than means an item is picked only if its discount is
        // below 1, and among equal lows the earliest wins: for discounts 0.8, 0.7, 0.7 the second
        // item's text is returned.
        float minDis = 1;
        if (collTicket != null) {
            for (ReadPayTicketItem item : collTicket) {
                if (item.getDiscount() < minDis) {
                    minDis = item.getDiscount();
                    discount = item.getDiscountTextPure();
                }
            }
        }
        return discount;
    }

    /**
     * layoutState为空时根据当前状态计算并缓存
     */
    public String checkChapterState() {

        // TextUtils.isEmpty treats null like "", so a null layoutState is also recomputed.
        if (TextUtils.isEmpty(layoutState)) {
            // Tested first, so the detail-page volume case wins even for a logged-out user.
            if (this.isDetailVolumeBuy()) {
                layoutState = UN_READ_BUY_TICKET;
            } else if (this.isFullBuy()) {
                layoutState = FULL_BUY;
            } else if (this.isVClubFree()) {
                // Tested before the login check, so a logged-out reader here gets VCLUB_LOGIN
                // rather than NORMAL_LOGIN. Every branch after the login check can therefore
                // assume a logged-in user.
                layoutState = LoginManager.INSTANCE.isLoggedIn() ? ReadPayInfo.VCLUB_BUY : VCLUB_LOGIN;
            } else if (!LoginManager.INSTANCE.isLoggedIn()) {
                //未登录
                layoutState = NORMAL_LOGIN;
            } else if (this.isBackPay()) {
                //回溯购买状态
                layoutState = BACK_PAY;
            } else if (this.isVClubGrabTickets()) {
                //v爆领取中
                layoutState = V_CLUB_GRAB_TICKETS;
            } else if (this.isAlreadyRead()) {
                //已阅读
                switch (chapterType) {
                    // With borrowTicketCount 2 and collTicketCount 0 this reaches the final else
                    // and gives ALREADY_READ_BORROW_AND_BUY. With 0 and 3 it gives
                    // ALREADY_READ_COLL.
                    case 1:
                        //付费话阅读后
                        if (borrowTicketCount == 0 && collTicketCount == 0) {
                            layoutState = ALREADY_READ_BUY;
                        } else if (borrowTicketCount != 0 && collTicketCount != 0) {
                            layoutState = ALREADY_READ_BORROW_AND_COLL;
                        } else if (borrowTicketCount == 0) {
                            layoutState = ALREADY_READ_COLL;
                        } else {
                            layoutState = ALREADY_READ_BORROW_AND_BUY;
                        }
                        break;
                    case 2:
                        //广告话阅读后
                        if (borrowTicketCount == 0 && collTicketCount == 0) {
                            // With no tickets, an exhausted ad count gives WAIT_AD even though the
                            // chapter was already read.
                            if (adRemainCount == 0) {
                                layoutState = WAIT_AD;
                            } else {
                                layoutState = ALREADY_READ_AD_AND_BUY;
                            }
                        } else if (borrowTicketCount != 0 && collTicketCount != 0) {
                            layoutState = ALREADY_READ_BORROW_AND_COLL;
                        } else if (borrowTicketCount == 0) {
                            layoutState = ALREADY_READ_COLL;
                        } else {
                            layoutState = ALREADY_READ_BORROW_AND_BUY;
                        }
                        break;
                    case 3:
                        //CD话阅读后
                        if (borrowTicketCount == 0 && collTicketCount == 0) {
                            // With no tickets, readyState decides between plain buy and the WAIT
                            // variant.
                            if (readyState != 2) {
                                layoutState = ALREADY_READ_BUY;
                            } else {
                                layoutState = ALREADY_READ_WAIT_AND_BUY;
                            }
                        } else if (readyState != 2) {
                            // Outside the WAIT case, the ticket mix is mapped the same way as for
                            // chapterType 1.
                            if (borrowTicketCount == 0) {
                                layoutState = ALREADY_READ_COLL;
                            } else if (collTicketCount != 0) {
                                layoutState = ALREADY_READ_BORROW_AND_COLL;
                            } else {
                                layoutState = ALREADY_READ_BORROW_AND_BUY;
                            }
                        } else {
                            // With readyState 2 the borrow count is not consulted:
                            // borrowTicketCount 1 with collTicketCount 0 gives
                            // ALREADY_READ_WAIT_AND_BUY.
                            if (collTicketCount != 0) {
                                layoutState = ALREADY_READ_WAIT_AND_COLL;
                            } else {
                                layoutState = ALREADY_READ_WAIT_AND_BUY;
                            }
                        }
                        break;
                    default:
                        // Any other chapterType, including 0 when the key is missing, falls back
                        // to plain buy.
                        layoutState = ALREADY_READ_BUY;
                        break;
                }
            } else {
                //未阅读
                switch (chapterType) {
                    case 1:
                        //付费话阅读前
                        if (borrowTicketCount != 0 || collTicketCount != 0) {
                            // Uses != 0, so any non-zero count of either kind, even a negative
                            // one, selects the ticket layout.
                            layoutState = UN_READ_BORROW_AND_COLL;
                        } else {
                            layoutState = UN_READ_BUY_TICKET;
                        }
                        break;
                    case 2:
                        //广告话阅读前
                        if (borrowTicketCount != 0 || collTicketCount != 0) {
                            layoutState = UN_READ_BORROW_AND_COLL;
                        } else if (adRemainCount != 0) {
                            layoutState = UN_READ_AD_AND_BUY;
                        } else {
                            layoutState = WAIT_AD;
                        }
                        break;
                    case 3:
                        //CD话阅读前
                        if (borrowTicketCount != 0 || collTicketCount != 0) {
                            layoutState = UN_READ_BORROW_AND_COLL;
                        } else {
                            // With no tickets of either kind, the CD layout is used.
                            layoutState = UN_READ_CDING;
                        }
                        break;
                    default:
                        // An unknown chapterType before reading falls back to the buy-ticket
                        // layout.
                        layoutState = UN_READ_BUY_TICKET;
                        break;
                }
            }
        }
        // Returns the cached value when it was already set, even if errCode, the counts or the
        // login state have changed since.
        return layoutState;
    }

    /**
     * 分卷付费
     */
    public boolean isVolumeBuy() {
        // Away from the detail page, only the presence of readPayVolumeInfo makes this true.
        return isDetailVolumeBuy() || readPayVolumeInfo != null;
    }

    /**
     * 详情页分卷付费
     */
    public boolean isDetailVolumeBuy() {
        // Needs both the detail-page flag and the matching errCode; the same errCode from another
        // entry point gives false.
        return isFromDetailPage && errCode == PayType.VOLUME_BUY.getPayCode();
    }

    public ReadPayVolumeInfo getReadPayVolumeInfo() {
        return readPayVolumeInfo;
    }

    public void setReadPayVolumeInfo(ReadPayVolumeInfo readPayVolumeInfo) {
        this.readPayVolumeInfo = readPayVolumeInfo;
    }


    public int getInterceptType() {
        // Checks the errCode cases first and otherwise returns chapterType itself. For example,
        // errCode -130 with payType 6 gives 5, and with any other payType gives 6. Login state is
        // not consulted here.
        if (this.isDetailVolumeBuy()) {
            return INTERCEPT_TYPE_VOLUME;
        } else if (this.isVClubGrabTickets()) {
            return INTERCEPT_TYPE_V_CLUB_GRAB_TICKETS;
        } else if (this.isBackPay()) {
            return INTERCEPT_TYPE_BACK_PAY;
        } else if (this.isFullBuy()) {
            return INTERCEPT_TYPE_FULL_BUY;
        } else if (this.isVClubFree()) {
            return payType == 6 ? INTERCEPT_TYPE_V_CLUB_FREE : INTERCEPT_TYPE_V_CLUB_ADVANCE;
        } else if (this.chapterType == 1 && this.isVolumeBuy()) {
            return INTERCEPT_TYPE_VOLUME;
        } else {
            return chapterType;
        }
    }

    public DySubViewActionBase getVClubAd() {
        // Returns the first child, or null when vClubAd or its child list is null or empty.
        if (this.vClubAd != null && this.vClubAd.getChildren() != null
                && !this.vClubAd.getChildren().isEmpty()) {
            return this.vClubAd.getChildren().get(0);
        }
        return null;
    }

    public DySubViewActionBase getEvent() {
        // Returns null when payEvent, its child list or the first child is missing, so callers
        // need only one null check.
        if (this.payEvent != null && this.payEvent.getChildren() != null
                && !this.payEvent.getChildren().isEmpty()
                && this.payEvent.getChildren().get(0) != null) {
            return this.payEvent.getChildren().get(0);
        }
        return null;
    }

    public String getEventPic() {
        // Returns "" rather than null whenever any link from payEvent down to the picture is
        // missing.
        if (this.payEvent != null && this.payEvent.getChildren() != null
                && !this.payEvent.getChildren().isEmpty()
                && this.payEvent.getChildren().get(0) != null
                && this.payEvent.getChildren().get(0).getView() != null &&
                this.payEvent.getChildren().get(0).getView().getPic() != null) {
            return this.payEvent.getChildren().get(0).getView().getPic();
        }
        return "";
    }

    // 1: 都没有 2: 仅有coll券 3: 仅有borrow券 4: 两者都有
    public int getTicketState() {
        // Worked cases: borrowTicketCount 3 with collTicketCount 0 gives 3, 0 with 2 gives 2, and
        // 1 with 1 gives 4.
        return (borrowTicketCount == 0 && collTicketCount == 0) ?
                1 : collTicketCount == 0 ? 3 : borrowTicketCount == 0
                ? 2 : 4;
    }

    /**
     * Holds no fields or methods; its only instance is the Companion field above.
     */
    public static final class Companion {
        private Companion() {
        }
    }

}
