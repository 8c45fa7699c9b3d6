/*
 * A generic response that adds one typed data field with a getter and setter. data is null when
 * absent.
 */
package com.qq.ac.android.bean.httpresponse;

/**
 * 带 data 字段的接口返回
 */
public class ComicApiResponse<T> extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
