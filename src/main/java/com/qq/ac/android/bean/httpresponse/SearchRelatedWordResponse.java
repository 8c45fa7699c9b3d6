/*
 * Models a paged reply of suggested keywords, read through getList.
 */
package com.qq.ac.android.bean.httpresponse;

import com.qq.ac.android.bean.KeyWord;

import java.util.List;

/**
 * 搜索联想词接口
 */
public class SearchRelatedWordResponse extends ComicApiPagingResponse<SearchRelatedWordResponse.Data> {

    private static final long serialVersionUID = 1L;

    public class Data extends PagingData {

        private List<KeyWord> list;

    }

    /**
     * Returns null, not an empty list, when the payload is missing.
     */
    public List<KeyWord> getList() {
        return getData() != null ? getData().list : null;
    }

}
