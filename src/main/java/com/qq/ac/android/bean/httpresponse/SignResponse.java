/*
 * Describes a sign-in reply. Its SignData payload holds today's sign state, per-day entries,
 * make-up days and text, the read time, rule lines and optional event, notice and reward. toString
 * renders the whole reply as JSON, but only after the application reports it is initialized.
 */
package com.qq.ac.android.bean.httpresponse;

import com.google.gson.annotations.SerializedName;
import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.utils.GsonUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class SignResponse extends ComicApiResponse<SignResponse.SignData> {

    private static final long serialVersionUID = 1L;

    /**
     * Gson fills these fields from the annotated keys. Missing lists and objects stay null, and
     * missing ints stay 0.
     */
    public class SignData {
        @SerializedName("is_sign")
        public int isSign; // 用户今日是否已经签到

        @SerializedName("daily_info")
        public ArrayList<DailyInfo> dailyInfo; // 签到每日情况

        @SerializedName("miss_days")
        public int missDays; // 需要补签的天数

        @SerializedName("miss_desc")
        public String missDesc; // 补签提示文案

        @SerializedName("total_days")
        public int totalDays;

        @SerializedName("read_time")
        public int readTime; // 签到任务要求的阅读时长

        public ArrayList<String> rule; // 签到描述文案

        public SignEvent event;

        public String notice;

        public SignReward reward;
    }

    /**
     * One per-day entry with a prize name, a prize type string and an int sign state.
     */
    public class DailyInfo implements Serializable {
        @SerializedName("prize_name")
        public String prizeName;

        @SerializedName("prize_type")
        public String prizeType;

        @SerializedName("sign_state")
        public int signState;
    }

    public class SignEvent implements Serializable {
        public String title;

        public String url;
    }

    public class SignReward implements Serializable {
        public String type;

        public String prize;

        public String desc;
    }

    @Override
    public String toString() {
        // Until ComicApplication.initialized is true, this returns an empty string without
        // serializing.
        if (!ComicApplication.initialized) {
            return "";
        }
        // Any exception from GsonUtil is printed and swallowed, so toString does not throw and
        // falls back to an empty string.
        try {
            return GsonUtil.toJson(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
