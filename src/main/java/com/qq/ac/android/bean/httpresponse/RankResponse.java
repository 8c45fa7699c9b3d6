/*
 * Describes a paged ranking reply. Its RankData payload carries the comics, a count, a rank id and
 * a last-change text, plus the end-of-list flag it inherits.
 */
package com.qq.ac.android.bean.httpresponse;

import com.google.gson.annotations.SerializedName;
import com.qq.ac.android.bean.Comic;

import java.util.ArrayList;

/**
 * 排行榜数据接口
 */
public class RankResponse extends ComicApiPagingResponse<RankResponse.RankData> {

    private static final long serialVersionUID = 1L;

    /**
     * Gson fills these public fields from the matching JSON keys. Nothing here ties count to the
     * size of list.
     */
    public static class RankData extends PagingData {

        private static final long serialVersionUID = 1L;
        /**
         * 数据个数
         */
        public int count;
        /**
         * 列表数据源
         */
        public ArrayList<Comic> list;
        /**
         * 最后更新描述
         */
        @SerializedName("last_change_time")
        public String lastChangeTime;
        @SerializedName("grade_count")
        public int gradeCount;
        /**
         * 榜单id
         */
        @SerializedName("rank_id")
        public int rankId;
    }

}
