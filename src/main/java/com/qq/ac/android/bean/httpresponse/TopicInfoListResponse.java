package com.qq.ac.android.bean.httpresponse;

import com.qq.ac.android.bean.Topic;

import java.util.ArrayList;

/**
 * 话题列表
 */
public class TopicInfoListResponse extends ComicApiPagingResponse<TopicInfoListResponse.TopicInfoListData> {
    private static final long serialVersionUID = 1L;

    public static class TopicInfoListData extends PagingData {
        public ArrayList<Topic> list;
    }

    public ArrayList<Topic> getList() {
        return getData() != null ? getData().list : null;
    }
}
