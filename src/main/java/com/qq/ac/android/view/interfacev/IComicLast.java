/*
 * Callbacks for a view about a comic's latest state: finished status with the comic name, a title,
 * a topic list or its error, last info, month ticket rank, grade info, a message, and loading.
 * Unlike most views here, it extends no base interface.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.MonthTicketUserRankInfo;
import com.qq.ac.android.bean.Topic;
import com.qq.ac.android.bean.httpresponse.ComicLastInfo;
import com.qq.ac.android.bean.httpresponse.GradeInfo;

import java.util.List;

public interface IComicLast {

    void showLastUpdate(boolean isFinished, String comicName);

    void showComicTitle(String title);

    void showTopicList(List<Topic> topicList);

    void getTopicListError();

    void showLastInfo(ComicLastInfo response);

    void showMonthTicketRank(MonthTicketUserRankInfo response);

    void showGradeInfo(GradeInfo result);

    void showLastMessage(String errorMsg);

    void showLastLoading();

}
