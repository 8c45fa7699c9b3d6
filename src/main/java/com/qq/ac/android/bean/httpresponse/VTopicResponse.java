package com.qq.ac.android.bean.httpresponse;

import com.qq.ac.android.bean.Topic;

import java.util.ArrayList;

/**
 * 用户主页发表的话题
 */
public class VTopicResponse extends ComicApiPagingResponse<VTopicResponse.VTopicData> {
    private static final long serialVersionUID = 1L;

    public static class VTopicData extends PagingData {
        public ArrayList<Topic> list;
    }

    public ArrayList<Topic> getList() {
        return getData() != null ? getData().list : null;
    }
}
