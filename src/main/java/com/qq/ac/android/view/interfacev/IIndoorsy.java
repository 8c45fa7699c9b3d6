/*
 * Callbacks for a topic feed screen that also receives ITopic's per-topic callbacks: tag history,
 * a combined list load, an empty state, count and tab changes, and events.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.IndoorsyEvent;
import com.qq.ac.android.bean.Topic;
import com.qq.ac.android.bean.httpresponse.IndoorsyListResponse;
import com.qq.ac.android.bean.httpresponse.TagHistoryInfoDetail;
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;

import java.util.ArrayList;
import java.util.List;

public interface IIndoorsy extends ITopic{

    void showTagHistory(List<TagHistoryInfoDetail> tagHistoryList);

    /**
     * One call delivers a whole page at once: action entries, tag infos, a start action, topics,
     * hot ranking info, and whether more pages exist.
     */
    void showIndoorsyList(ArrayList<DySubViewActionBase> dySubViewActions, ArrayList<IndoorsyListResponse.TagInfo> tagInfoList, ViewAction startAction, ArrayList<Topic> topicList, IndoorsyListResponse.HotRankingInfo hotRankingInfo, boolean hasMore);

    void showIndoorsyEmpty();

    void onIndoorsyCountChanged(int count);

    void onIndoorsyEvent(IndoorsyEvent indoorsyEvent, int action);

    void onIndoorsyTabChanged(int tab);

    void showIndoorsyEvents(ArrayList<IndoorsyEvent> events);
}
