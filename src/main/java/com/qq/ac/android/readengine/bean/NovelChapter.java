/*
 * Gson-mapped chapter record that carries the chapter's identity and position (seqno, wordsOffset,
 * chapterWords), the ids of the neighbouring chapters, payment and wallet state, and fields for
 * offline content. NovelBook.toCollection and toHistory read chapterId, seqno, chapterTitle and
 * chapterWords from it.
 */
package com.qq.ac.android.readengine.bean;

import com.google.gson.annotations.SerializedName;

public class NovelChapter {
    @SerializedName("novel_id")
    public String novelId;
    @SerializedName("chapter_id")
    public String chapterId;
    @SerializedName("chapter_title")
    public String chapterTitle;
    public int seqno;//序号
    @SerializedName("json_path")
    public String jsonPath;//下发内容为json
    @SerializedName("read_tips")
    public String readTips;//如有阅读章节提示
    /**
     * totalWords arrives as a String while chapterWords is an int, so the two cannot be compared
     * without parsing.
     */
    @SerializedName("total_words")
    public String totalWords;
    @SerializedName("words_offset")
    public int wordsOffset;//章节内初始位移
    @SerializedName("valid_state")
    public int validState;//1存在，2下架

    //付费章节相关参数
    @SerializedName("charge_state")
    public int chargeState;//一卡通免费标识1：免费；2：收费
    @SerializedName("icon_type")
    public String iconType;//一卡通免费标识2（角标）：0：会员免费；1：付费  2,打折
    @SerializedName("chapter_price")
    public String chapterPrice;//章节价格说明
    @SerializedName("pay_price")
    public String payPrice;//章节购买价格
    @SerializedName("first_pay_state")
    public int firstPayState;//是否首次购买
    /**
     * Both payIntercept and skeyInvalid stay false when their keys are absent.
     */
    @SerializedName("pay_intercept")
    public boolean payIntercept;
    @SerializedName("recharge_price")
    public String rechargePrice;//优惠充值价格
    @SerializedName("coin_enough_state")
    public int coinEnoughState;
    @SerializedName("yd_count")
    public int ydCount;//阅读币
    @SerializedName("dq_count")
    public int dqCount;//钻石
    @SerializedName("login_state")
    public int loginState;//登陆状态1登陆，2没登陆
    @SerializedName("new_state")
    public int newState;  //是否最新章节 1:未读过 2:已读过
    @SerializedName("preview_content")
    public String previewContent;
    /**
     * Gson leaves the neighbouring chapter ids null when their keys are missing.
     */
    @SerializedName("prev_chapter_id")
    public String prevChapterId;
    @SerializedName("next_chapter_id")
    public String nextChapterId;
    @SerializedName("buy_total_tips")
    public String buyTotalTips;
    @SerializedName("skey_invalid")
    public boolean skeyInvalid;
    @SerializedName("chapter_words")
    public int chapterWords;

    //以下为离线数据
    public String url;
    public String code;
    public String md5;
    @SerializedName("content_path")
    public String contentPath;
}
