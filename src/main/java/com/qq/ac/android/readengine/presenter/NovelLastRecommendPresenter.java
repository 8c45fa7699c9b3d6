/*
 * Backs the end-of-book page: it loads recommendations for a novel, opens a chosen book and
 * submits a rating, reporting each result to an INovelLastRecommend view. Each action has its own
 * model: NovelLastRecommendModel for recommendations, NovelModel for book details and PublishModel
 * for scores. openBook prefers the book stored through NovelBookFacade and goes to the network
 * only when none is stored. It saves the fetched book, so a later open for the same id is served
 * locally. Network work runs on the IO scheduler and results arrive on the main scheduler.
 */
package com.qq.ac.android.readengine.presenter;

import com.qq.ac.android.bean.httpresponse.AddScoreResponse;
import com.qq.ac.android.model.PublishModel;
import com.qq.ac.android.readengine.bean.NovelBook;
import com.qq.ac.android.readengine.bean.response.NovelDetailResponse;
import com.qq.ac.android.readengine.bean.response.NovelLastRecommendResponse;
import com.qq.ac.android.readengine.db.facade.NovelBookFacade;
import com.qq.ac.android.readengine.model.NovelLastRecommendModel;
import com.qq.ac.android.readengine.model.NovelModel;
import com.qq.ac.android.readengine.ui.interfacev.INovelLastRecommend;

import rx.functions.Action1;

/**
 * 小说最末页推荐 Presenter
 */
public class NovelLastRecommendPresenter extends Presenter {

    public INovelLastRecommend view;

    public NovelLastRecommendModel model;

    public NovelModel novelModel;

    public PublishModel publishModel;

    public NovelLastRecommendPresenter(INovelLastRecommend view) {
        this.view = view;
        this.model = new NovelLastRecommendModel();
        this.novelModel = new NovelModel();
        this.publishModel = new PublishModel();
    }

    /**
     * 加载推荐列表
     */
    public void loadRecommend(String novelId) {
        addSubscription(model.getEndPageRecommend(novelId)
                .subscribeOn(getIoScheduler())
                .observeOn(getMainScheduler())
                .subscribe(new Action1<NovelLastRecommendResponse>() {
                    @Override
                    public void call(NovelLastRecommendResponse response) {
                        // A null response, a failed one, or one without data all end in
                        // onLoadRecommendError; only a successful response with data reaches
                        // onLoadRecommendSuccess.
                        if (response != null) {
                            if (!response.isSuccess() || response.getData() == null) {
                                view.onLoadRecommendError();
                            } else {
                                view.onLoadRecommendSuccess(response.getData());
                            }
                        } else {
                            view.onLoadRecommendError();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        view.onLoadRecommendError();
                    }
                })
        );
    }

    /**
     * 打开书籍
     */
    public void openBook(String novelId) {
        // The lookup runs on the calling thread before any subscription, so a stored book is
        // handed to the view synchronously, inside this call.
        NovelBook novelBook = NovelBookFacade.INSTANCE.getBookByNovelId(novelId);
        if (novelBook != null) {
            // 本地有书籍信息 直接打开
            view.onGetNovelBook(novelBook);
        } else {
            // 本地无书籍信息 请求详情获取
            addSubscription(novelModel.getNovelDetail(novelId)
                    .subscribeOn(getIoScheduler())
                    .observeOn(getMainScheduler())
                    .subscribe(new Action1<NovelDetailResponse>() {
                        @Override
                        public void call(NovelDetailResponse response) {
                            if (response != null) {
                                // The detail itself is required, not just data, because it is the
                                // book passed to onGetNovelBook; any missing part reports error
                                // code 0, as does a null response or a thrown error.
                                if (!response.isSuccess() || response.getData() == null || response.getData().getDetail() == null) {
                                    view.onLoadNovelError(0);
                                } else {
                                    // Saving before the view callback means the next openBook for
                                    // this id finds the book locally and skips the request.
                                    NovelBookFacade.INSTANCE.save(response.getData().getDetail());
                                    view.onGetNovelBook(response.getData().getDetail());
                                }
                            } else {
                                view.onLoadNovelError(0);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable e) {
                            view.onLoadNovelError(0);
                        }
                    })
            );
        }
    }

    /**
     * 提交评分
     */
    public void addScore(final String novelId, final int score) {
        // The score goes as its decimal string, so 4 becomes "4", with the constant 2 as the third
        // argument.
        addSubscription(publishModel.addScore(novelId, String.valueOf(score),
                        String.valueOf(2))
                .subscribeOn(getIoScheduler())
                .observeOn(getMainScheduler())
                .subscribe(new Action1<AddScoreResponse>() {
                    @Override
                    public void call(AddScoreResponse response) {
                        if (response != null) {
                            if (response.isSuccess()) {
                                // The score comes from the method's own argument, so the view
                                // learns which score was accepted without the server echoing it.
                                view.onAddScoreSuccess(score);
                            } else {
                                view.onAddScoreError();
                            }
                        } else {
                            view.onAddScoreError();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        view.onAddScoreError();
                    }
                })
        );
    }
}
