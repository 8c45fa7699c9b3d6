package com.qq.ac.android.bean.httpresponse;

/**
 * data 类型由调用方以 TypeToken 给出的接口返回
 */
public class GenericResponse<T> extends ComicApiResponse<T> {
    private static final long serialVersionUID = 1L;
}
