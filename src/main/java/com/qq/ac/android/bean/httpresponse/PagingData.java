/*
 * Holds the end_of_list flag that paged payloads inherit.
 */
package com.qq.ac.android.bean.httpresponse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PagingData implements Serializable {

    @SerializedName("end_of_list")
    private int endOfList;

    private static final int TYPE_NO_MORE = 2;

    /**
     * 列表接口结束
     */
    public final boolean isNoMore() {
        // Only 2 means finished. Any other value, including 0 from an absent key, means more pages
        // remain.
        return endOfList == TYPE_NO_MORE;
    }

}
