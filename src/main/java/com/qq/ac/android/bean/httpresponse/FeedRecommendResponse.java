/*
 * Paged response of recommended topics; getTopicList and isMsgOk both look through the payload to
 * its topic list.
 */
package com.qq.ac.android.bean.httpresponse;

import com.qq.ac.android.bean.Topic;

import java.util.ArrayList;

public final class FeedRecommendResponse extends ComicApiPagingResponse<FeedRecommendResponse.FeedRecommendData> {

    public static final class FeedRecommendData extends PagingData {
        private ArrayList<Topic> list;

        public final ArrayList<Topic> getList() {
            return this.list;
        }

        public final void setList(ArrayList<Topic> list) {
            this.list = list;
        }
    }

    public final ArrayList<Topic> getTopicList() {
        FeedRecommendData data = getData();
        return data != null ? data.getList() : null;
    }

    /**
     * True when both payload and list are present, even if the list is empty; a missing payload or
     * list gives false.
     */
    public final boolean isMsgOk() {
        FeedRecommendData data = getData();
        return (data != null ? data.getList() : null) != null;
    }
}
