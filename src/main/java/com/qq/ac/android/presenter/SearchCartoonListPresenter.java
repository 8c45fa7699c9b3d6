/*
 * Runs a paged search with the fixed type argument 3 and hands successful results to the cartoon
 * view. The request is subscribed on the scheduler from getIOThread, its callbacks are observed on
 * the one from getMainLooper, and the subscription is registered through addSubscribes.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.SearchResultResponse;
import com.qq.ac.android.model.SearchModel;
import com.qq.ac.android.view.interfacev.ISearchCartoon;

import rx.functions.Action1;

public class SearchCartoonListPresenter extends BasePresenter {
    public SearchModel searchModel;
    public ISearchCartoon cartoonView;

    public SearchCartoonListPresenter(ISearchCartoon cartoonView) {
        this.cartoonView = cartoonView;
        searchModel = new SearchModel();
    }

    public void searchCartoons(final String keyword, int pageNum) {
        addSubscribes(searchModel.commonSearch(keyword, 3, pageNum)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<SearchResultResponse>() {
            @Override
            public void call(SearchResultResponse searchResultResponse) {
                // A null or unsuccessful response is dropped without any view call; only a thrown
                // error reaches the view, and it hides the loading indicator.
                if (searchResultResponse != null) {
                    if (searchResultResponse.isSuccess()) {
                        cartoonView.showCartoonSearchResult(searchResultResponse);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                cartoonView.hideLoading();
            }
        }));
    }
}
