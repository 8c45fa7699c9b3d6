/*
 * Rank list view on top of IBaseView: a first list and appended entries, page responses for the
 * selected index and their next pages, and empty and loading states.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.ComicRank;
import com.qq.ac.android.bean.httpresponse.RankResponse;

import java.util.ArrayList;

public interface IRankList extends IBaseView {

    void showRankEmpty();

    void showRankMore(ArrayList<ComicRank> rankList);

    void showRankList(ArrayList<ComicRank> rankList);

    void showRankLoading();

    void showRankPage(int currentSelectIndex, RankResponse response);

    void showRankPageMore(int currentSelectIndex, RankResponse pageResponse);
}
