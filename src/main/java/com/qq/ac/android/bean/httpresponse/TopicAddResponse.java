package com.qq.ac.android.bean.httpresponse;

import com.google.gson.annotations.SerializedName;
import com.qq.ac.android.bean.Topic;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 发表话题的结果；发帖成功的消息也以 AddTopic 的 JSON 在页面间传递
 */
public class TopicAddResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    public AddTopic data;

    /**
     * 被拒时的自由沟通文案
     */
    public String free_msg;

    public static class AddTopic implements Serializable {
        @SerializedName("topic_id")
        public String topicId;
        @SerializedName("chapter_id")
        public String chapterId;
        public String msg;
        @SerializedName("host_qq")
        public String hostQq;
        @SerializedName("qq_head")
        public String qqHead;
        @SerializedName("nick_name")
        public String nickName;
        @SerializedName("comic_fans_action")
        public ViewAction comicFansAction;
        @SerializedName("comic_author")
        public String comicAuthor;
        public ArrayList<Topic.Attach> attach;

        public String getComicAuthor() {
            return comicAuthor;
        }
    }
}
