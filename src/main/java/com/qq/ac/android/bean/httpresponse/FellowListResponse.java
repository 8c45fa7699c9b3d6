/*
 * Paged response listing followed users; getFellowList unwraps the list from the paging payload.
 */
package com.qq.ac.android.bean.httpresponse;

import com.qq.ac.android.bean.FellowInfo;

import java.util.List;

public class FellowListResponse extends ComicApiPagingResponse<FellowListResponse.FellowListData> {
    private static final long serialVersionUID = 1L;

    public class FellowListData extends PagingData {
        private List<FellowInfo> list;
    }

    /**
     * Null when no payload was parsed.
     */
    public List<FellowInfo> getFellowList() {
        if (getData() != null) {
            return getData().list;
        }
        return null;
    }
}
