/*
 * Drives a novel detail screen. Each public method starts one Rx request from NovelDetailModel,
 * runs it on the IO scheduler, and reports the outcome to the INovelDetail view on the main
 * scheduler. Data moves from the model through the presenter to the view. The only local write is
 * that a network detail holding a book is saved through NovelBookFacade. Every subscription is
 * passed to addSubscription, and the methods do not depend on one another, so no call order is
 * required.
 */
package com.qq.ac.android.readengine.presenter;

import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.model.GradeModel;
import com.qq.ac.android.readengine.bean.NovelBook;
import com.qq.ac.android.readengine.bean.response.NovelData;
import com.qq.ac.android.readengine.bean.response.NovelDetailResponse;
import com.qq.ac.android.readengine.bean.response.NovelUserRecordResponse;
import com.qq.ac.android.readengine.db.facade.NovelBookFacade;
import com.qq.ac.android.readengine.model.NovelDetailModel;
import com.qq.ac.android.readengine.ui.interfacev.INovelDetail;

import rx.functions.Action1;

/**
 * 小说详情 Presenter
 */
public final class NovelDetailPresenter extends Presenter {

    /**
     * Receives every success and failure callback, and all of them are called from subscribers
     * observed on the main scheduler.
     */
    public final INovelDetail view;

    /**
     * Supplies every request; it is created once in the constructor and reused by all methods.
     */
    public final NovelDetailModel model;

    public NovelDetailPresenter(INovelDetail view) {
        this.view = view;
        this.model = new NovelDetailModel();
        new GradeModel();
    }

    /**
     * 加载小说详情
     */
    public final void loadNovelDetail(String novelId) {
        // Reads the detail through getDetailFromLocal and hands it to onDetailRefresh without
        // checking success or data; errors go to onDetailLoadFailed. Unlike
        // loadNovelDetailAndCache, nothing is saved here.
        addSubscription(model.getDetailFromLocal(novelId)
                .subscribeOn(getIoScheduler())
                .observeOn(getMainScheduler())
                .subscribe(new Action1<NovelDetailResponse>() {
                    @Override
                    public final void call(NovelDetailResponse response) {
                        view.onDetailRefresh(response);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public final void call(Throwable e) {
                        view.onDetailLoadFailed(e);
                    }
                })
        );
    }

    /**
     * 加载小说详情并缓存
     */
    public final void loadNovelDetailAndCache(String novelId) {
        // Fetches the detail with getDetail. The view gets onDetailLoaded whatever the response
        // says, so a failed response still reaches it and the view must check success itself.
        addSubscription(model.getDetail(novelId)
                .subscribeOn(getIoScheduler())
                .observeOn(getMainScheduler())
                .subscribe(new Action1<NovelDetailResponse>() {
                    @Override
                    public final void call(NovelDetailResponse response) {
                        // The book is saved only when the response succeeded and both data and its
                        // detail are non-null. For example, a success whose data has a null detail
                        // skips the save but still calls onDetailLoaded.
                        if (response.isSuccess() && response.getData() != null) {
                            NovelData data = response.getData();
                            if (data.getDetail() != null) {
                                NovelBookFacade facade  = NovelBookFacade.INSTANCE;
                                NovelData data1 = response.getData();
                                NovelBook book = data1.getDetail();
                                facade.save(book);
                            }
                        }
                        view.onDetailLoaded(response);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public final void call(Throwable e) {
                        // Network errors use onLoadError, a different callback from the local
                        // path's onDetailLoadFailed, so the view can tell which load failed.
                        view.onLoadError(e);
                    }
                })
        );
    }

    /**
     * 加载用户记录
     */
    public final void loadUserRecord(String novelId) {
        // Passes the user record response to the view as is; an error becomes onUserRecordError,
        // which takes no argument, so the cause is dropped.
        addSubscription(model.getUserRecord(novelId)
                .subscribeOn(getIoScheduler())
                .observeOn(getMainScheduler())
                .subscribe(new Action1<NovelUserRecordResponse>() {
                    @Override
                    public final void call(NovelUserRecordResponse response) {
                        view.onUserRecordLoaded(response);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public final void call(Throwable e) {
                        view.onUserRecordError();
                    }
                })
        );
    }

    /**
     * 点赞评论
     */
    public final void addCommentGood(String novelId, String commentId) {
        // onAddGood is called only when the server answers with success; a failed response or a
        // thrown error leaves the view unchanged.
        addSubscription(model.addCommentGood(novelId, commentId)
                .subscribeOn(getIoScheduler())
                .observeOn(getMainScheduler())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public final void call(BaseResponse response) {
                        if (response.isSuccess()) {
                            view.onAddGood();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public final void call(Throwable e) {
                    }
                })
        );
    }

    /**
     * 取消点赞评论
     */
    public final void delCommentGood(String novelId, String commentId) {
        // Sends the request to remove the like; neither the response nor an error produces a view
        // callback.
        addSubscription(model.delCommentGood(novelId, commentId)
                .subscribeOn(getIoScheduler())
                .observeOn(getMainScheduler())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public final void call(BaseResponse response) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public final void call(Throwable e) {
                    }
                })
        );
    }
}
