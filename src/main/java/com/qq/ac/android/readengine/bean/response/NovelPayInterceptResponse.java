/*
 * Gson-mapped response for a chapter behind a payment check. data holds the chapter's read info
 * together with price, first-purchase, coin balance, login and preview fields.
 */
package com.qq.ac.android.readengine.bean.response;

import com.google.gson.annotations.SerializedName;
import com.qq.ac.android.bean.httpresponse.ApiResponse;

public class NovelPayInterceptResponse extends ApiResponse {
    private static final long SERIAL_VERSION_U_I_D = 1L;
    /**
     * getData returns null when the response has no data object.
     */
    private NovelPayIntercept data;

    /**
     * The keys match the pay fields on NovelChapter (chapter_price, pay_price, coin_enough_state,
     * recharge_price and others), so the same JSON values map onto both classes.
     */
    public class NovelPayIntercept{
        @SerializedName("read_info")
        public ReadInfo readInfo;
        @SerializedName("chapter_price")
        public String chapterPrice;//章节价格
        @SerializedName("pay_price")
        public String payPrice;
        @SerializedName("first_pay_state")
        public int firstPayState;
        @SerializedName("coin_enough_state")
        public int coinEnoughState;
        @SerializedName("recharge_price")
        public String rechargePrice;
        @SerializedName("buy_total_tips")
        public String buyTotalTips;
        @SerializedName("yd_count")
        public int ydCount;
        @SerializedName("dq_count")
        public int dqCount;
        @SerializedName("preview_content")
        public String previewContent;
        @SerializedName("login_state")
        public int loginState;
    }
    /**
     * A separate class from NovelContentResponse.ReadInfo that has no seqno or valid_state, so
     * those values are not parsed from this response.
     */
    public class ReadInfo{
        @SerializedName("chapter_title")
        public String chapterTitle;
        @SerializedName("words_offset")
        public int wordsOffset;//章节内起始位置
        @SerializedName("prev_chapter_id")
        public String prevChapterId;
        @SerializedName("next_chapter_id")
        public String nextChapterId;
        @SerializedName("total_words")
        public String totalWords;
        @SerializedName("chapter_words")
        public int chapterWords;//章节总字数
    }
    public NovelPayIntercept getData() {
        return this.data;
    }
}
