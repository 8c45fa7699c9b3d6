/*
 * A Gson-mapped grade summary for a comic. It holds a display state, a nested Grade breakdown of
 * the total score and the five rates, the topic count, and the current user's own grade.
 */
package com.qq.ac.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 漫画评分详情：总分、各档占比、短评数与当前用户的评分
 */
public class ComicGradeBean implements Serializable {
    @SerializedName("display_state")
    public int displayState;
    @SerializedName("detail_info")
    public Grade detailInfo;
    @SerializedName("topic_count")
    public int topicCount;
    @SerializedName("user_grade")
    public int userGrade;

    public static class Grade implements Serializable {
        public String grade;
        /**
         * This field is boxed, so a missing grade_count stays null instead of 0, and unboxing it
         * without a check throws.
         */
        @SerializedName("grade_count")
        public Integer gradeCount;
        @SerializedName("best_rate")
        public float bestRate;
        @SerializedName("nice_rate")
        public float niceRate;
        @SerializedName("common_rate")
        public float commonRate;
        @SerializedName("disappoint_rate")
        public float disappointRate;
        @SerializedName("bad_rate")
        public float badRate;
    }
}
