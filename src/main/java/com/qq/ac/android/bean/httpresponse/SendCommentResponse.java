package com.qq.ac.android.bean.httpresponse;

import com.qq.ac.android.bean.CommentInfo;

/**
 * 发表评论的结果；isForward 由调用方标记（是否同时转发），不来自接口
 */
public class SendCommentResponse extends ComicApiResponse<CommentInfo> {
    private static final long serialVersionUID = 1L;

    public transient boolean isForward;
}
