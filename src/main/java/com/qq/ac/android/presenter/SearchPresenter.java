/*
 * Drives the search screen: related-word suggestions, hot search words, and three paged searches
 * that differ only in the type argument given to commonSearch (3, 2 and 1) and in which view
 * method receives the result. Each request runs off the main thread and reports back on the main
 * thread, and each subscription is registered via addSubscribes. All results flow to the single
 * ISearch view held in searchView.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.KeyWord;
import com.qq.ac.android.bean.httpresponse.HotSearchResultResponse;
import com.qq.ac.android.bean.httpresponse.SearchResultResponse;
import com.qq.ac.android.model.SearchModel;
import com.qq.ac.android.search.listener.ISearch;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SearchPresenter extends BasePresenter {
    public SearchModel searchModel;
    public ISearch searchView;

    public SearchPresenter(ISearch searchView) {
        this.searchView = searchView;
        searchModel = new SearchModel();
    }

    /**
     * This request names Schedulers.io() and AndroidSchedulers.mainThread() directly rather than
     * getIOThread and getMainLooper. The list is forwarded as received together with the keyword
     * that produced it, with no null or success check, and errors go to defaultErrorAction.
     */
    public void loadKeyWords(final String keyword) {
        addSubscribes(searchModel.searchRelatedWords(keyword).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<KeyWord>>() {
            @Override
            public void call(List<KeyWord> list) {
                searchView.showKeyWords(keyword, list);
            }
        }, defaultErrorAction()));
    }

    public void loadHotSearch() {
        addSubscribes(searchModel.getHotSearchWords()
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<HotSearchResultResponse>() {
            @Override
            public void call(HotSearchResultResponse hotSearchResultResponse) {
                // Null or unsuccessful hot-search responses are ignored, so the view receives
                // nothing in that case; errors go to defaultErrorAction.
                if (hotSearchResultResponse != null) {
                    if (hotSearchResultResponse.isSuccess()) {
                        searchView.showHotSearchResult(hotSearchResultResponse);
                    }
                }
            }
        }, defaultErrorAction()));
    }

    /**
     * Calls the model's addSearchHistory directly with comicId; no subscription is registered.
     */
    public void deleteHistory(String comicId) {
        searchModel.addSearchHistory(comicId);
    }

    /**
     * @param comicId 关键词
     * @param pageNum 页码
     */
    public void searchCartoonResults(final String comicId, int pageNum) {
        // Type 3 results go to showAssociateResult; a null or unsuccessful response is dropped,
        // and only a thrown error hides loading.
        addSubscribes(searchModel.commonSearch(comicId, 3, pageNum).
                subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(
                new Action1<SearchResultResponse>() {
                    @Override
                    public void call(SearchResultResponse search) {
                        if (search != null) {
                            if (search.isSuccess()) {
                                searchView.showAssociateResult(search);
                            }
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        searchView.hideLoading();
                    }
                }));
    }

    /**
     * @param comicId 关键词
     * @param pageNum 页码
     */
    public void searchType2(final String comicId, int pageNum) {
        // Type 2 results go to showMoreResult, with the same drop-on-failure and hide-on-error
        // handling as the type 3 search.
        addSubscribes(searchModel.commonSearch(comicId, 2, pageNum).
                subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(
                new Action1<SearchResultResponse>() {
                    @Override
                    public void call(SearchResultResponse search) {
                        if (search != null) {
                            if (search.isSuccess()) {
                                searchView.showMoreResult(search);
                            }
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        searchView.hideLoading();
                    }
                }));
    }

    /**
     * @param comicId keyword
     * @param pageNum 页码
     */
    public void searchType1(final String comicId, int pageNum) {
        // Type 1 is passed as commonSearch's second argument and pageNum as its third.
        addSubscribes(searchModel.commonSearch(comicId, 1, pageNum).
                subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(
                new Action1<SearchResultResponse>() {
                    @Override
                    public void call(SearchResultResponse search) {
                        // This is the only search that also hides loading for a null or
                        // unsuccessful response, so both failure paths end in hideLoading; for
                        // example isSuccess() returning false calls hideLoading instead of
                        // showSearchResult.
                        if (search != null && search.isSuccess()) {
                            searchView.showSearchResult(search);
                        } else {
                            searchView.hideLoading();
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        searchView.hideLoading();
                    }
                }));
    }
}
