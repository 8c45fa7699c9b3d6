/*
 * Fetches one page of the novel home "more" list for an INovelHomeMore view. loadMore passes
 * requestKey, requestParam and page straight to NovelHomeMoreModel, subscribes on the IO
 * scheduler, and delivers the result or the error to the view on the main scheduler.
 */
package com.qq.ac.android.readengine.presenter;

import com.qq.ac.android.readengine.bean.response.NovelHomeMore;
import com.qq.ac.android.readengine.model.NovelHomeMoreModel;
import com.qq.ac.android.readengine.ui.view.INovelHomeMore;

import rx.functions.Action1;

/**
 * 小说首页更多数据 Presenter
 */
public final class NovelHomeMorePresenter extends Presenter {

    public final INovelHomeMore view;
    public final NovelHomeMoreModel model;

    public NovelHomeMorePresenter(INovelHomeMore view) {
        this.view = view;
        this.model = new NovelHomeMoreModel();
    }

    /**
     * 加载更多数据
     */
    public final void loadMore(String requestKey, String requestParam, int page) {
        // No paging state is kept here; the caller tracks which page to ask for next, and the
        // response reaches the view without any success check.
        addSubscription(model.getHomeMoreData(requestKey, requestParam, page)
                .subscribeOn(getIoScheduler())
                .observeOn(getMainScheduler())
                .subscribe(new Action1<NovelHomeMore>() {
                    @Override
                    public final void call(NovelHomeMore response) {
                        view.onNovelHomeMoreLoaded(response);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public final void call(Throwable e) {
                        view.onNovelHomeMoreError(e);
                    }
                })
        );
    }
}
