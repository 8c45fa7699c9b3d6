/*
 * Paged response holding recommended comics for a detail page; getList unwraps them from the
 * paging payload.
 */
package com.qq.ac.android.bean.httpresponse;

import java.util.ArrayList;

public class ComicDetailIntelligenceResponse extends ComicApiPagingResponse<ComicDetailIntelligenceResponse.ComicDetailIntelligenceData> {
    private static final long serialVersionUID = 1L;

    public class ComicDetailIntelligenceData extends PagingData {
        private ArrayList<ComicDetailRecommand> list;
    }

    /**
     * Null when no payload was parsed.
     */
    public ArrayList<ComicDetailRecommand> getList() {
        if (getData() != null) {
            return getData().list;
        }
        return null;
    }
}
