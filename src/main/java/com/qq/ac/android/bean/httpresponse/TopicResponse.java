package com.qq.ac.android.bean.httpresponse;

import com.qq.ac.android.bean.Topic;

/**
 * 话题详情
 */
public class TopicResponse extends ComicApiResponse<Topic> {
    private static final long serialVersionUID = 1L;
}
