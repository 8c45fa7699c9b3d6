/*
 * Search-result response that pairs seg_list strings with a novel list and an end-of-list flag.
 * isOk decides whether the response holds any results. The nested getters follow the Kotlin
 * lateinit style and throw when their field is null. For that reason isOk reads the public fields
 * first and calls those getters only after the null checks pass.
 */
package com.qq.ac.android.readengine.bean.response;

import com.google.gson.annotations.SerializedName;
import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.readengine.bean.NovelSearch;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

/**
 * 搜索结果
 */
public final class NovelSearchResultResponse extends BaseResponse {
    private NovelSearchResult data;

    public final NovelSearchResult getData() {
        return this.data;
    }

    /**
     * True only when data, data.novelList and novelList.data are all non-null and the list has at
     * least one item. Examples: a missing novel_list gives false, an empty list gives false, and a
     * list of two novels gives true.
     */
    public final boolean isOk() {
        NovelSearchResult data = this.data;
        if (data != null) {
            ArrayList<NovelSearch> list = null;
            // Reads the public fields directly, because calling getNovelList or getData on a null
            // field would throw UninitializedPropertyAccessException.
            if ((data != null ? data.novelList : null) != null) {
                NovelSearchResult currentData = this.data;
                if (currentData != null) {
                    NovelList novelList = currentData.novelList;
                    if (novelList != null) {
                        list = novelList.data;
                    }
                }
                if (list != null) {
                    NovelSearchResult resultData = this.data;
                    if (resultData != null) {
                        // These throwing getters are reached only after the same fields were
                        // checked non-null above, so they return the values without throwing.
                        NovelList novelList = resultData.getNovelList();
                        if (novelList != null) {
                            ArrayList<NovelSearch> novels = novelList.getData();
                            // 结果列表为空视为无结果
                            if (novels != null && novels.size() == 0) {
                                return false;
                            }
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public final void setData(NovelSearchResult data) {
        this.data = data;
    }

    /**
     * Its getters throw UninitializedPropertyAccessException on a null field and its setters throw
     * NullPointerException on a null argument, like a Kotlin lateinit property.
     */
    public final class NovelSearchResult{
        @SerializedName("seg_list")
        public ArrayList <String> segList;
        @SerializedName("novel_list")
        public NovelList novelList;

        public final NovelList getNovelList() {
            NovelList novelList = this.novelList;
            if (novelList == null) {
                Intrinsics.throwUninitializedPropertyAccessException("novelList");
                throw null;
            }

            return novelList;
        }

        public final ArrayList <String> getSegList() {
            ArrayList <String> segList = this.segList;
            if (segList == null) {
                Intrinsics.throwUninitializedPropertyAccessException("segList");
                throw null;
            }

            return segList;
        }

        public final void setNovelList(NovelList novelList) {
            Intrinsics.checkNotNullParameter(novelList, "<set-?>");
            this.novelList = novelList;
        }

        public final void setSegList(ArrayList<String> segList) {
            Intrinsics.checkNotNullParameter(segList, "<set-?>");
            this.segList = segList;
        }
    }

    public final class NovelList {
        @SerializedName("end_of_list")
        private int endOfList = 1;
        public  ArrayList <NovelSearch> data;
        public final ArrayList <NovelSearch> getData() {
            ArrayList <NovelSearch> data = this.data;
            if (data == null) {
                Intrinsics.throwUninitializedPropertyAccessException("data");
                throw null;
            }

            return data;
        }

        public final int getEndOfList() {
            return this.endOfList;
        }

        /**
         * Only the value 2 means no more pages; 1, 0 or any other value returns true.
         */
        public final boolean hasMore() {
            return this.endOfList != 2;
        }

        public final void setData(ArrayList <NovelSearch> data) {
            Intrinsics.checkNotNullParameter(data, "<set-?>");
            this.data = data;
        }

        public final void setEndOfList(int endOfList) {
            this.endOfList = endOfList;
        }
    }
}
