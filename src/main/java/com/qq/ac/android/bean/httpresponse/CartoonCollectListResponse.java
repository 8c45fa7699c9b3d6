/*
 * A paged response typed to CartoonCollectData. It adds only a serialVersionUID.
 */
package com.qq.ac.android.bean.httpresponse;

/**
 * 书架动画收藏分页列表
 */
public class CartoonCollectListResponse extends ComicApiPagingResponse<CartoonCollectData> {
    private static final long serialVersionUID = 1L;
}
