/*
 * A response for paged data. hasMore is false when data is null or when it reports no more items.
 */
package com.qq.ac.android.bean.httpresponse;

/**
 * 分页接口返回：data 带 end_of_list
 */
public class ComicApiPagingResponse<T extends PagingData> extends ComicApiResponse<T> {
    private static final long serialVersionUID = 1L;

    public boolean hasMore() {
        return getData() != null && !getData().isNoMore();
    }
}
