/*
 * Paged response whose payload carries a list of cartoon history entries, unwrapped by getList.
 */
package com.qq.ac.android.bean.httpresponse;

import com.qq.ac.android.bean.CartoonHistory;

import java.util.ArrayList;

public class CartoonHistoryListResponse extends ComicApiPagingResponse<CartoonHistoryListResponse.CartoonHistoryData> {

    private static final long serialVersionUID = 1L;

    public class CartoonHistoryData extends PagingData {
        public ArrayList<CartoonHistory> list;
    }

    /**
     * Null when getData() yields no payload; the list inside it may also be null.
     */
    public ArrayList<CartoonHistory> getList() {
        if (getData() != null) {
            return getData().list;
        }
        return null;
    }

}
