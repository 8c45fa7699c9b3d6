/*
 * A response whose data holds seven lists of filter options, one per filter group. Each option is
 * a ClassifyInfo with an id and title.
 */
package com.qq.ac.android.bean.httpresponse;

import com.google.gson.annotations.SerializedName;
import com.qq.ac.android.bean.ClassifyInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 分类页的各组筛选项
 */
public class ClassifyTypeResponse extends ComicApiResponse<ClassifyTypeResponse.ClassifyTypeData> {
    private static final long serialVersionUID = 1L;

    public static class ClassifyTypeData implements Serializable {
        /**
         * Each list is read from its own JSON key and stays null when that key is missing, so
         * callers must check each group separately.
         */
        @SerializedName("tag_list")
        public ArrayList<ClassifyInfo> tagList;
        @SerializedName("hot_condition")
        public ArrayList<ClassifyInfo> hotCondition;
        @SerializedName("finish_condition")
        public ArrayList<ClassifyInfo> finishCondition;
        @SerializedName("pay_condition")
        public ArrayList<ClassifyInfo> payCondition;
        @SerializedName("nation_condition")
        public ArrayList<ClassifyInfo> nationCondition;
        @SerializedName("brand_condition")
        public ArrayList<ClassifyInfo> brandCondition;
        @SerializedName("custom_condition")
        public ArrayList<ClassifyInfo> customCondition;
    }
}
