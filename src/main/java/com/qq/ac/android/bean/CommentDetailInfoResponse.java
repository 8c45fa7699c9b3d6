/*
 * A response whose data field carries one CommentInfo. It adds no members of its own.
 */
package com.qq.ac.android.bean;

import com.qq.ac.android.bean.httpresponse.ComicApiResponse;

/**
 * 单条评论详情
 */
public class CommentDetailInfoResponse extends ComicApiResponse<CommentInfo> {
    private static final long serialVersionUID = 1L;
}
