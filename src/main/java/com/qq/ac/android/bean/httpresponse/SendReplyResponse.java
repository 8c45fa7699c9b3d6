package com.qq.ac.android.bean.httpresponse;

import com.qq.ac.android.bean.ReplyInfo;

/**
 * 回复评论的结果；isForward 由调用方标记，不来自接口
 */
public class SendReplyResponse extends ComicApiResponse<ReplyInfo> {
    private static final long serialVersionUID = 1L;

    public transient boolean isForward;
}
