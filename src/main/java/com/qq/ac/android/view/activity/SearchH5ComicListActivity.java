/*
 * Search results screen that reuses the base flow but sends a different request type and uses an
 * H5 adapter. Each response may carry h5ComicList or avgComicList. The h5 list is used when it has
 * items and the avg list is the fallback, with appending or replacing chosen by whether the
 * adapter already holds items.
 */
package com.qq.ac.android.view.activity;

import com.qq.ac.android.adapter.SearchH5ComicListAdapter;
import com.qq.ac.android.bean.httpresponse.SearchResultResponse;

/**
 * <br/>功能描述：H5作品搜索页面
 */
public final class SearchH5ComicListActivity extends SearchComicListActivity {

    @Override
    public void loadPage() {
        // Same request as the base class but with type argument 4.
        presenter.searchComics(searchKey, page, 4);
    }

    @Override
    public void initAdapter() {
        if (adapter == null) {
            adapter = new SearchH5ComicListAdapter(this);
            adapter.setKeyword(searchKey);
        }
    }

    @Override
    public void renderResult(SearchResultResponse data) {
        if (adapter.getComics() != null && !adapter.getComics().isEmpty()) {
            // Every level is null-checked, so a missing response or missing list adds nothing
            // instead of failing. The h5 list wins over the avg list when both have items.
            if (data == null || data.h5ComicList == null || data.h5ComicList.data == null || data.h5ComicList.data.size() == 0) {
                if (data == null || data.avgComicList == null || data.avgComicList.data == null || data.avgComicList.data.size() == 0) {

                } else {
                    adapter.addComics(data.avgComicList.data);
                }
            } else {
                adapter.addComics(data.h5ComicList.data);
            }
        } else {
            if (data == null || data.h5ComicList == null || data.h5ComicList.data == null || data.h5ComicList.data.size() == 0) {
                if (data == null || data.avgComicList == null || data.avgComicList.data == null || data.avgComicList.data.size() == 0) {

                } else {
                    adapter.setComics(data.avgComicList.data);
                }
            } else {
                adapter.setComics(data.h5ComicList.data);
            }
        }
        // hasMore follows the same list that supplied the items. If both lists are empty, hasMore
        // keeps its previous value. For example, an empty response after a page where endOfList
        // was 1 leaves load-more enabled.
        if (data != null && data.h5ComicList != null && data.h5ComicList.data != null && data.h5ComicList.data.size() != 0) {
            hasMore = data != null && data.h5ComicList != null && data.h5ComicList.endOfList == 1;
        } else if (data != null && data.avgComicList != null && data.avgComicList.data != null && data.avgComicList.data.size() != 0) {
            hasMore = data.avgComicList.endOfList == 1;
        }
    }

    @Override
    public String getReportPageId() {
        return "SearceMorePage";
    }
}
