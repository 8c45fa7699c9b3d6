/*
 * A response typed to ComicDetailUserInfData. It declares only serialVersionUID.
 */
package com.qq.ac.android.bean.httpresponse;

/**
 * 详情页中与当前用户相关的数据
 */
public class ComicDetailUserInfReponse extends ComicApiResponse<ComicDetailUserInfData> {
    private static final long serialVersionUID = 1L;
}
