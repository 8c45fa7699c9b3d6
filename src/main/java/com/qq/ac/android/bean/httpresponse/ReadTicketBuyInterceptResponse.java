package com.qq.ac.android.bean.httpresponse;

import com.qq.ac.android.bean.ReadTicketBuyIntercept;

/**
 * 阅读券购买拦截页数据
 */
public class ReadTicketBuyInterceptResponse extends ComicApiResponse<ReadTicketBuyIntercept> {
    private static final long serialVersionUID = 1L;
}
