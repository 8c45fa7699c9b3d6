/*
 * A response whose data is a ComicGradeBean. It declares only a serialVersionUID.
 */
package com.qq.ac.android.bean.httpresponse;

import com.qq.ac.android.bean.ComicGradeBean;

/**
 * 漫画评分详情
 */
public class ComicGradeResponse extends ComicApiResponse<ComicGradeBean> {
    private static final long serialVersionUID = 1L;
}
