/*
 * Result callbacks for publishing a chapter topic; success and error both carry the topic-add
 * response.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.httpresponse.TopicAddResponse;

public abstract interface IChapterTopicPublish {
    public abstract void onTopicPublished(TopicAddResponse baseResponse);
    public abstract void onTopicPublishError(TopicAddResponse baseResponse);
}
