/*
 * Paged response listing fans; getFansList unwraps the list from the paging payload.
 */
package com.qq.ac.android.bean.httpresponse;

import com.qq.ac.android.bean.FansInfo;

import java.util.List;

public class FansListResponse extends ComicApiPagingResponse<FansListResponse.FansListData> {
    private static final long serialVersionUID = 1L;

    public class FansListData extends PagingData {
        private List<FansInfo> list;
    }

    /**
     * Returns null rather than an empty list when there is no payload.
     */
    public List<FansInfo> getFansList() {
        if (getData() != null) {
            return getData().list;
        }
        return null;
    }
}
