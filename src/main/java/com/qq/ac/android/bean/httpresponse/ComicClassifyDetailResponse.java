/*
 * A paged comic-list response that also carries the filter params it was requested with.
 * getComicBooks returns null when data is missing.
 */
package com.qq.ac.android.bean.httpresponse;

import com.qq.ac.android.bean.Comic;
import com.qq.ac.android.classify.data.ClassifyParams;

import java.util.ArrayList;

/**
 * 分类筛选结果分页列表；params 为发起请求时的筛选条件，不来自接口
 */
public class ComicClassifyDetailResponse extends ComicApiPagingResponse<ComicClassifyDetailResponse.ClassifyDetailData> {
    private static final long serialVersionUID = 1L;

    /**
     * transient keeps this field out of Java serialization, and Gson skips transient fields too,
     * so only setParams sets it.
     */
    private transient ClassifyParams params;

    public static class ClassifyDetailData extends PagingData {
        public ArrayList<Comic> list;
    }

    public ArrayList<Comic> getComicBooks() {
        return getData() != null ? getData().list : null;
    }

    public ClassifyParams getParams() {
        return params;
    }

    public void setParams(ClassifyParams params) {
        this.params = params;
    }
}
