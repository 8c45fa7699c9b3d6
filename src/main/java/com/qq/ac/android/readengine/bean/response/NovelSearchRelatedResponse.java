/*
 * Paged related-search response whose two accessors never return null. Each one returns the parsed
 * list, or a new empty list when the data object or the list is missing.
 */
package com.qq.ac.android.readengine.bean.response;

import com.google.gson.annotations.SerializedName;
import com.qq.ac.android.bean.httpresponse.ComicApiPagingResponse;
import com.qq.ac.android.bean.httpresponse.PagingData;
import com.qq.ac.android.readengine.bean.NovelSearch;

import java.util.ArrayList;

/**
 * 相关搜索
 */
public final class NovelSearchRelatedResponse
        extends ComicApiPagingResponse<NovelSearchRelatedResponse.NovelSearchRelatedData> {

    /**
     * Each call with missing data gets a new empty list, so adding items to it stores nothing in
     * the response.
     */
    public final ArrayList<NovelSearch> getList() {
        NovelSearchRelatedData data = this.getData();
        ArrayList<NovelSearch> list;
        if (data != null) {
            list = data.getList();
            if (list != null) {
                return list;
            }
        }

        list = new ArrayList<>();
        return list;
    }

    /**
     * Returns the values under the seg_list key, following the same fallback as getList.
     */
    public final ArrayList<String> getSeqList() {
        NovelSearchRelatedData data = this.getData();
        ArrayList<String> segList;
        if (data != null) {
            segList = data.getSegList();
            if (segList != null) {
                return segList;
            }
        }

        segList = new ArrayList<>();
        return segList;
    }

    /**
     * Because it is static, it needs no enclosing response instance. Both lists stay null when
     * their keys are absent.
     */
    public static final class NovelSearchRelatedData extends PagingData {
        @SerializedName("seg_list")
        private ArrayList<String> segList;
        private ArrayList<NovelSearch> list;

        public final ArrayList<NovelSearch> getList() {
            return this.list;
        }

        public final void setList(ArrayList<NovelSearch> list) {
            this.list = list;
        }

        public final ArrayList<String> getSegList() {
            return this.segList;
        }

        public final void setSegList(ArrayList<String> segList) {
            this.segList = segList;
        }
    }
}
