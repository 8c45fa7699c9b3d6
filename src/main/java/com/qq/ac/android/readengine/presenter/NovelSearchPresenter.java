/*
 * Drives novel search for an INovelSearch view. History calls go straight to NovelSearchModel.
 * Related-word and result requests run on the IO scheduler, reply on the main thread, and are kept
 * in the base Presenter's subscriptions so that unSubscribe drops them. Result replies are routed
 * to the view by response state and requested page.
 */
package com.qq.ac.android.readengine.presenter;

import com.qq.ac.android.readengine.bean.NovelSearch;
import com.qq.ac.android.readengine.bean.response.NovelSearchRelatedResponse;
import com.qq.ac.android.readengine.bean.response.NovelSearchResultResponse;
import com.qq.ac.android.readengine.model.NovelSearchModel;
import com.qq.ac.android.readengine.ui.interfacev.INovelSearch;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * 小说搜索 Presenter: related words while typing, paged results, and the local search history.
 */
public final class NovelSearchPresenter extends Presenter {
    public final INovelSearch view;
    public final NovelSearchModel model = new NovelSearchModel();

    public NovelSearchPresenter(INovelSearch view) {
        this.view = view;
    }

    public ArrayList<String> getSearchHistory() {
        return model.getSearchHistory();
    }

    public void addHistory(String keyword) {
        model.addSearchHistory(keyword);
    }

    public void clearSearchHistory() {
        model.clearSearchHistory();
    }

    /**
     * The reply names its keyword, since replies may come back after the input has changed.
     */
    public void loadRelated(final String keyword) {
        addSubscription(model.getRelatedWords(keyword)
                .subscribeOn(getIoScheduler())
                .observeOn(getMainScheduler())
                .subscribe(new Action1<NovelSearchRelatedResponse>() {
                    @Override
                    public void call(NovelSearchRelatedResponse response) {
                        view.showRelatedResult(keyword, response.getSeqList(), response.getList());
                    }
                }, new Action1<Throwable>() {
                    // A failed related-word request is swallowed: the view gets no call and keeps
                    // its current suggestions.
                    @Override
                    public void call(Throwable e) {
                    }
                }));
    }

    /**
     * A page with novels goes to showSearchResult; a successful answer without any to
     * showEmptyResult; anything else to showSearchError.
     */
    public void searchNovels(String keyword, final int page) {
        addSubscription(model.searchNovels(keyword, page)
                .subscribeOn(getIoScheduler())
                .observeOn(getMainScheduler())
                .subscribe(new Action1<NovelSearchResultResponse>() {
                    @Override
                    public void call(NovelSearchResultResponse response) {
                        // isOk is tested first. An answer that fails it but passes isSuccess gets
                        // an empty list, and one that passes neither is shown as an error for this
                        // page.
                        if (response.isOk()) {
                            NovelSearchResultResponse.NovelSearchResult data = response.getData();
                            // The requested page is sent back with the data, and hasMore comes
                            // from the novel list itself.
                            view.showSearchResult(data.getSegList(), data.getNovelList().getData(), page, data.getNovelList().hasMore());
                        } else if (response.isSuccess()) {
                            view.showEmptyResult(new ArrayList<NovelSearch>());
                        } else {
                            // Both arguments are the requested page, as on a thrown error below.
                            view.showSearchError(page, page);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // Any error in the stream is shown the same way as a failed answer.
                        view.showSearchError(page, page);
                    }
                }));
    }
}
