package com.qq.ac.android.bean.httpresponse;

import com.qq.ac.android.bean.CommentInfo;

/**
 * 单条评论
 */
public class CommentInfoResponse extends ComicApiResponse<CommentInfo> {
    private static final long serialVersionUID = 1L;
}
