/*
 * Runs a paged search whose type argument comes from the caller and forwards successful results to
 * the comic view. Work is subscribed on the getIOThread scheduler and observed on getMainLooper,
 * with the subscription registered via addSubscribes.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.SearchResultResponse;
import com.qq.ac.android.model.SearchModel;
import com.qq.ac.android.view.interfacev.ISearchComic;

import rx.functions.Action1;

public class SearchComicListPresenter extends BasePresenter {
    public SearchModel searchModel;
    public ISearchComic comicView;

    public SearchComicListPresenter(ISearchComic comicView) {
        this.comicView = comicView;
        searchModel = new SearchModel();
    }

    /**
     * The model takes type before pageNum, so searchComics(k, 2, 1) calls commonSearch(k, 2, 1)
     * with 2 as type and 1 as page; a null or unsuccessful response is dropped, and only an error
     * hides loading.
     */
    public void searchComics(final String keyword, int pageNum, int type) {
        addSubscribes(searchModel.commonSearch(keyword, type, pageNum)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<SearchResultResponse>() {
            @Override
            public void call(SearchResultResponse searchResultResponse) {
                if (searchResultResponse != null) {
                    if (searchResultResponse.isSuccess()) {
                        comicView.showComicSearchResult(searchResultResponse);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                comicView.hideLoading();
            }
        }));
    }
}
