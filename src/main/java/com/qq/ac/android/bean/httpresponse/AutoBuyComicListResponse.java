/*
 * Paged response listing comics set to auto-buy; the list sits inside the paging payload and
 * getComicAutoBuyList unwraps it.
 */
package com.qq.ac.android.bean.httpresponse;

import com.qq.ac.android.bean.ComicAutoBuy;

import java.util.List;

public class AutoBuyComicListResponse extends ComicApiPagingResponse<AutoBuyComicListResponse.AutoBuyComicData> {
    private static final long serialVersionUID = 1L;

    public class AutoBuyComicData extends PagingData {
        private List<ComicAutoBuy> list;

        public List<ComicAutoBuy> getComicAutoBuyList() {
            return list;
        }
    }

    /**
     * Returns null, not an empty list, when the payload is absent.
     */
    public List<ComicAutoBuy> getComicAutoBuyList() {
        if (getData() != null) {
            return getData().getComicAutoBuyList();
        }
        return null;
    }
}
