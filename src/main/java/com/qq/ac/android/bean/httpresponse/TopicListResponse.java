/*
 * Models a paged topic-list reply. getList returns the payload's topics, or null when the payload
 * is absent.
 */
package com.qq.ac.android.bean.httpresponse;

import com.qq.ac.android.bean.Topic;

import java.util.List;

/**
 * 话题列表接口
 */
public class TopicListResponse extends ComicApiPagingResponse<TopicListResponse.TopicListData> {

    private static final long serialVersionUID = 1L;

    public class TopicListData extends PagingData {

        public List<Topic> list;

    }

    public List<Topic> getList() {
        return getData() != null ? getData().list : null;
    }

}
