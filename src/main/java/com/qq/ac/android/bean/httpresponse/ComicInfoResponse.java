/*
 * A subclass of ComicResponse that shares its data shape and getComic.
 */
package com.qq.ac.android.bean.httpresponse;

/**
 * 阅读页用的漫画基本信息
 */
public class ComicInfoResponse extends ComicResponse {
    private static final long serialVersionUID = 1L;
}
