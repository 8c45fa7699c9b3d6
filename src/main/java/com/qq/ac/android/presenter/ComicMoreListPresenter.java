/*
 * Fetches one page of a home comic list by type id through ComicMoreListModel and passes the raw
 * response to an IComicMoreList view. Thrown errors go to the inherited defaultErrorAction.
 * getLoadSuccessAction forwards every delivered response to showMoreComicList without checking its
 * success flag or data.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.MoreComicListResponse;
import com.qq.ac.android.model.ComicMoreListModel;
import com.qq.ac.android.view.interfacev.IComicMoreList;

import rx.functions.Action1;

public class ComicMoreListPresenter extends BasePresenter {
    public ComicMoreListModel model;
    public IComicMoreList view;

    public ComicMoreListPresenter(IComicMoreList view) {
        this.view = view;
        model = new ComicMoreListModel();
    }

    /**
     * page and pageSize are forwarded unchanged to the model.
     */
    public void loadMoreComics(String typeId, int page, int pageSize) {
        addSubscribes(model.getHomeComicListMore(typeId, page, pageSize).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(getLoadSuccessAction(), defaultErrorAction()));
    }

    public final Action1<MoreComicListResponse> getLoadSuccessAction() {
        return new Action1<MoreComicListResponse>() {
            @Override
            public void call(MoreComicListResponse moreComicListResponse) {
                view.showMoreComicList(moreComicListResponse);
            }
        };
    }
}
