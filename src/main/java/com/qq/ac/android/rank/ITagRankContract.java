/*
 * Splits the tag ranking screen into a view and a presenter. The presenter loads and pages the
 * comic cards and provides the tag name, then calls the view back after a first load or a
 * load-more.
 */
package com.qq.ac.android.rank;

import com.qq.ac.android.bean.httpresponse.TagRankComicListResponse;

import java.util.List;

public interface ITagRankContract {
    interface IView {
        void onRankLoaded(boolean isLoadMore, boolean hasMore);

        void onRefreshFinished(boolean isLoadMore);
    }

    interface IPresenter {
        void loadData();
        void loadMore();
        void reload();
        List<TagRankComicListResponse.ComicCard> getComicCards();
        String getTagName();
    }
}
