/*
 * A response typed to GradeInfo data. It declares only serialVersionUID.
 */
package com.qq.ac.android.bean.httpresponse;

/**
 * 当前用户对该漫画的评分
 */
public class ComicLastUserGradeResponse extends ComicApiResponse<GradeInfo> {
    private static final long serialVersionUID = 1L;
}
