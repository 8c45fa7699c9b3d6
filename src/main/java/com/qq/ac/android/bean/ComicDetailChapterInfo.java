/*
 * Groups a comic detail response's chapter list, volume list and payment info, each mapped by Gson
 * from a snake_case JSON key. PayInfo holds purchase and ticket counts plus read tips, and nests a
 * WaitInfo with countdown seconds, wait texts and a count of chapters needing payment.
 */
package com.qq.ac.android.bean;

import com.google.gson.annotations.SerializedName;
import com.qq.ac.android.reader.comic.data.ComicVolumeInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class ComicDetailChapterInfo implements Serializable {
    @SerializedName("chapter_list")
    public ArrayList<Chapter> chapterList;
    @SerializedName("pay_info")
    public PayInfo payInfo;
    @SerializedName("volume_info")
    public ArrayList<ComicVolumeInfo> comicVolumeInfoList;

    public static class PayInfo implements Serializable {
        @SerializedName("wait_info")
        public WaitInfo waitInfo;
        @SerializedName("buy_chapter_count")
        public int buyChapterCount;
        @SerializedName("ticket_count")
        public int ticketCount;
        @SerializedName("coll_ticket_count")
        public int collTicketCount;
        @SerializedName("comic_read_tips")
        public String comicReadTips;
    }

    /**
     * WaitInfo is an inner, non-static class, so Java code can only create one through an
     * enclosing ComicDetailChapterInfo instance, unlike the static PayInfo.
     */
    public class WaitInfo implements Serializable {
        @SerializedName("total_seconds")
        public long totalSeconds;
        @SerializedName("left_seconds")
        public long leftSeconds;
        @SerializedName("wait_day")
        public String waitDay;
        @SerializedName("wait_tips")
        public String waitTips;
        @SerializedName("comic_wait_tips")
        public String comicWaitTips;
        @SerializedName("user_wait_tips")
        public String userWaitTips;
        @SerializedName("need_pay_chapter_count")
        public int needPayChapterCount;
    }
}
