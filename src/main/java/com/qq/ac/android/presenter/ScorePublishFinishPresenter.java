/*
 * Loads a comic grade card through GradeCardModel and keeps it in gradeCard, which the getters
 * read. The view learns the outcome through showPublishFinish or showPublishError. The getters
 * should therefore be read after showPublishFinish; before a successful load they all return null.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.ComicGradeCardBean;
import com.qq.ac.android.bean.httpresponse.ComicGradeCardResponse;
import com.qq.ac.android.model.GradeCardModel;
import com.qq.ac.android.view.interfacev.IScorePublishFinish;

import rx.functions.Action1;

public final class ScorePublishFinishPresenter extends BasePresenter {
    /**
     * Set only by a successful loadGradeCard; a later failure keeps any earlier value.
     */
    public ComicGradeCardBean gradeCard;
    public GradeCardModel gradeCardModel;
    public final IScorePublishFinish view;

    public ScorePublishFinishPresenter(IScorePublishFinish iView) {
        this.view = iView;
        this.gradeCardModel = new GradeCardModel();
    }

    public final void loadGradeCard(String comicId) {
        addSubscribes(this.gradeCardModel.getGradeCardDetail(comicId).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new Action1<ComicGradeCardResponse>() {
            @Override
            public final void call(ComicGradeCardResponse comicGradeCardResponse) {
                // view is not null-checked here or in the error callback, so the presenter must be
                // built with a non-null IScorePublishFinish.
                if (comicGradeCardResponse == null || !comicGradeCardResponse.isSuccess()) {
                    ScorePublishFinishPresenter.this.view.showPublishError();
                    return;
                }
                // The card is stored before showPublishFinish, so the view's callback can already
                // read it through the getters.
                ScorePublishFinishPresenter.this.gradeCard = comicGradeCardResponse.getData();
                ScorePublishFinishPresenter.this.view.showPublishFinish();
            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable e) {
                ScorePublishFinishPresenter.this.view.showPublishError();
            }
        }));
    }

    /**
     * Each getter returns null until a card is loaded, then passes the bean's value through as is.
     */
    public final String getCoverUrl() {
        ComicGradeCardBean comicGradeCardBean = this.gradeCard;
        if (comicGradeCardBean != null) {
            return comicGradeCardBean.getCoverUrl();
        }
        return null;
    }

    public final String getQqHeader() {
        ComicGradeCardBean comicGradeCardBean = this.gradeCard;
        if (comicGradeCardBean != null) {
            return comicGradeCardBean.getQQHeader();
        }
        return null;
    }

    public final String getRqCodeUrl() {
        ComicGradeCardBean comicGradeCardBean = this.gradeCard;
        if (comicGradeCardBean != null) {
            return comicGradeCardBean.getRQCodeUrl();
        }
        return null;
    }

    public final String getTitle() {
        ComicGradeCardBean comicGradeCardBean = this.gradeCard;
        if (comicGradeCardBean != null) {
            return comicGradeCardBean.getTitle();
        }
        return null;
    }
}
