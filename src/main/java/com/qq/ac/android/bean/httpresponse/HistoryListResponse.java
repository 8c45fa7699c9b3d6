/*
 * Paged response of reading history: the payload holds the history list, a total_count, a list of
 * waiting comics and a wait_tips string.
 */
package com.qq.ac.android.bean.httpresponse;

import com.google.gson.annotations.SerializedName;
import com.qq.ac.android.bean.History;

import java.util.ArrayList;

public class HistoryListResponse extends ComicApiPagingResponse<HistoryListResponse.HistoryData> {
    private static final long serialVersionUID = 1L;

    public class HistoryData extends PagingData {
        public ArrayList<History> list;
        @SerializedName("total_count")
        public int totalCount;
        @SerializedName("waiting_comic")
        public ArrayList<History> waitingComic;
        @SerializedName("wait_tips")
        public String waitTips;
    }

    /**
     * Only the two lists have accessors; totalCount and waitTips are read through getData(). Both
     * accessors return null when no payload exists.
     */
    public ArrayList<History> getHistoryList() {
        if (getData() != null) {
            return getData().list;
        }
        return null;
    }

    public ArrayList<History> getWaitingList() {
        if (getData() != null) {
            return getData().waitingComic;
        }
        return null;
    }
}
