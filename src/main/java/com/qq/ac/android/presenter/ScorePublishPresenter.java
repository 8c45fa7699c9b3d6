/*
 * Drives the score-and-comment publish screen. loadGradeRight fetches grading rights into
 * gradeRight, which the getters and showGradeDialogIfNeeded read. Separate submit methods send a
 * score, a topic, a novel comment, or a pair of them. Requests are subscribed on getIOThread() or
 * Schedulers.io() and observed on getMainLooper(), and the outcome is reported through
 * IScorePublish methods. The paired submits zip two requests whose errors are turned into
 * error-code -1 responses, so one failure still yields a single combined result for the view.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.ComicGradeRightBean;
import com.qq.ac.android.bean.httpresponse.AddScoreCommentResponse;
import com.qq.ac.android.bean.httpresponse.AddScoreResponse;
import com.qq.ac.android.bean.httpresponse.ComicGradeRightResponse;
import com.qq.ac.android.bean.httpresponse.SendCommentResponse;
import com.qq.ac.android.bean.httpresponse.TopicAddResponse;
import com.qq.ac.android.community.publish.data.PublishTopicParams;
import com.qq.ac.android.model.GradeCardModel;
import com.qq.ac.android.model.PublishModel;
import com.qq.ac.android.readengine.model.NovelCommentModel;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;
import com.qq.ac.android.view.interfacev.IScorePublish;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ScorePublishPresenter extends BasePresenter {
    /**
     * Null until a successful loadGradeRight; the getters below fall back to 0, empty text or null
     * while it is null.
     */
    public ComicGradeRightBean gradeRight;
    /**
     * Built in the constructor; addNovelComment rebuilds it if it has been set to null, while
     * addNovelScoreAndComment uses it directly.
     */
    public NovelCommentModel novelCommentModel;
    public PublishModel publishModel;
    public GradeCardModel gradeCardModel;
    public IScorePublish view;

    public ScorePublishPresenter(IScorePublish iScorePublish) {
        this.view = iScorePublish;
        this.publishModel = new PublishModel();
        this.gradeCardModel = new GradeCardModel();
        this.novelCommentModel = new NovelCommentModel();
    }

    /**
     * A failed grade-rights request resets the score view, just as a null or unsuccessful response
     * does in onGradeRightLoaded.
     */
    private void onGradeRightError(Throwable e) {
        this.view.onScoreReset();
    }

    private void onGradeRightLoaded(ComicGradeRightResponse comicGradeRightResponse) {
        if (comicGradeRightResponse != null && comicGradeRightResponse.isSuccess()) {
            // gradeRight is assigned before showGradeDialogIfNeeded runs, because that method
            // reads the field without a null check.
            ComicGradeRightBean data = this.gradeRight = comicGradeRightResponse.getData();
            this.view.showScoreSelected(data.getTotalCount());
            showGradeDialogIfNeeded();
            return;
        }
        this.view.onScoreReset();
    }

    /**
     * Precondition: gradeRight must be non-null, so this should run only after a successful load.
     * For grade state 2, the first load calls showScoreLoading and then sets the preference flag,
     * and later loads with state 2 only log. A null or any other state calls showScoreSuccess.
     */
    public final void showGradeDialogIfNeeded() {
        if (this.gradeRight.getGradeState() != null && this.gradeRight.getGradeState().intValue() == 2) {
            if (!SharedPreferencesUtil.hasPublishScoreRightDialogShown()) {
                this.view.showScoreLoading();
                SharedPreferencesUtil.markPublishScoreRightDialogShown();
                return;
            }
            LogUtil.debugWithTag("ScorePublishPresenter", "getGradeRightSuccess HaveShowGradeDialog");
        } else {
            this.view.showScoreSuccess();
        }
    }

    /**
     * Publishes a comic score and a topic together and reports one combined result. scoreExtra
     * goes to addScore, while content, extraInfo and tagId go into the topic parameters with extra
     * type "3".
     */
    public void addComicScoreAndComment(String targetId, String scoreExtra, int score, String reservedText, String reservedExtra, String content, String extraInfo, String tagId) {
        PublishModel publishModel = this.publishModel;
        PublishTopicParams publishTopicParams = new PublishTopicParams();
        publishTopicParams.setExtraType("3");
        publishTopicParams.setContent(content);
        publishTopicParams.setExtraInfo(String.valueOf(extraInfo));
        publishTopicParams.setTagId(tagId);
        // onErrorReturn replaces a failed topic request with a TopicAddResponse carrying error
        // code -1, so the zip below still receives a value instead of ending with an error.
        Observable topicObservable = publishModel.publishTopic(publishTopicParams).onErrorReturn(new Func1<Throwable, TopicAddResponse>() {
            @Override
            public TopicAddResponse call(Throwable e) {
                TopicAddResponse topicAddResponse = new TopicAddResponse();
                topicAddResponse.setErrorCode(-1);
                LogUtil.debugWithTag("ScorePublishPresenter", "addComicScoreAndComment getGradeCardDetail failure");
                return topicAddResponse;
            }
        }).subscribeOn(Schedulers.io()).observeOn(getMainLooper());
        // Same recovery for the score request; its schedulers are applied where it is passed to
        // zip.
        Observable scoreObservable = this.publishModel.addScore(targetId, String.valueOf(score), scoreExtra).onErrorReturn(new Func1<Throwable, AddScoreResponse>() {
            @Override
            public AddScoreResponse call(Throwable e) {
                LogUtil.debugWithTag("ScorePublishPresenter", "addComicScoreAndComment addScore failure");
                AddScoreResponse addScoreResponse = new AddScoreResponse();
                addScoreResponse.setErrorCode(-1);
                return addScoreResponse;
            }
        });
        // zip waits for one response from each request and combines them. A successful topic hides
        // the loading view at once, even if the score failed. The result gets error code 2 only
        // when both responses are non-null and successful; otherwise it gets -1 and a fixed
        // failure message that onNext shows.
        addSubscribes(Observable.zip(scoreObservable.subscribeOn(Schedulers.io()).observeOn(getMainLooper()), topicObservable, new rx.functions.Func2<AddScoreResponse, TopicAddResponse, AddScoreCommentResponse>() {
            @Override
            public AddScoreCommentResponse call(AddScoreResponse addScoreResponse, TopicAddResponse topicAddResponse) {
                AddScoreCommentResponse addScoreCommentResponse = new AddScoreCommentResponse();
                if (topicAddResponse != null && topicAddResponse.isSuccess()) {
                    ScorePublishPresenter.this.view.hideScoreLoading();
                    LogUtil.debugWithTag("ScorePublishPresenter", "addComicScoreAndComment addCommentSuccess");
                }
                if (addScoreResponse == null || !addScoreResponse.isSuccess() || topicAddResponse == null || !topicAddResponse.isSuccess()) {
                    addScoreCommentResponse.setErrorCode(-1);
                    addScoreCommentResponse.msg = "评分失败，请重试";
                } else {
                    addScoreCommentResponse.setErrorCode(2);
                    LogUtil.debugWithTag("ScorePublishPresenter", "addComicScoreAndComment addScoreSuccess");
                }
                return addScoreCommentResponse;
            }
        }).subscribeOn(Schedulers.io()).observeOn(getMainLooper()).subscribe(new Subscriber<AddScoreCommentResponse>() {
            @Override
            public void onCompleted() {
            }

            // A successful combined result starts the submit flow, and a failed one shows the
            // message set in the combiner. A null value calls neither.
            @Override
            public void onNext(AddScoreCommentResponse addScoreCommentResponse) {
                if (addScoreCommentResponse != null && addScoreCommentResponse.isSuccess()) {
                    LogUtil.debugWithTag("ScorePublishPresenter", "addComicScoreAndComment success");
                    ScorePublishPresenter.this.view.onScoreSubmitStart();
                } else if (addScoreCommentResponse != null) {
                    LogUtil.debugWithTag("ScorePublishPresenter", "addComicScoreAndComment  Failure");
                    ScorePublishPresenter.this.view.showScoreError(addScoreCommentResponse.msg);
                }
            }

            // Reached only for errors not absorbed by the two onErrorReturn handlers, such as one
            // thrown inside the combiner. Unlike onNext, this checks view for null.
            @Override
            public void onError(Throwable e) {
                if (ScorePublishPresenter.this.view != null) {
                    LogUtil.debugWithTag("ScorePublishPresenter", "addComicScoreAndComment Failure");
                    ScorePublishPresenter.this.view.showScoreError("");
                }
            }
        }));
    }

    /**
     * Sends a novel comment alone, with null for the two middle addComment arguments. On success
     * it hides loading before starting the submit flow. A null or failed response shows an empty
     * error message, and a thrown error goes to defaultErrorAction instead of the view.
     */
    public void addNovelComment(String targetId, String content) {
        if (this.novelCommentModel == null) {
            this.novelCommentModel = new NovelCommentModel();
        }
        addSubscribes(this.novelCommentModel.addComment(targetId, null, null, content).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new Action1<SendCommentResponse>() {
            @Override
            public void call(SendCommentResponse sendCommentResponse) {
                if (sendCommentResponse != null && sendCommentResponse.isSuccess()) {
                    ScorePublishPresenter.this.view.hideScoreLoading();
                    ScorePublishPresenter.this.view.onScoreSubmitStart();
                    return;
                }
                ScorePublishPresenter.this.view.showScoreError("");
            }
        }, defaultErrorAction()));
    }

    /**
     * Results go to onGradeRightLoaded or onGradeRightError, and gradeRight is set only through
     * the former.
     */
    public void loadGradeRight(String comicId) {
        addSubscribes(this.gradeCardModel.checkGradeRight(comicId).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(response -> onGradeRightLoaded(response), e -> onGradeRightError(e)));
    }

    /**
     * Novel version of addComicScoreAndComment: the score and a novel comment are zipped the same
     * way, but nothing hides the loading view when the comment succeeds, and the failure message
     * is "error".
     */
    public void addNovelScoreAndComment(String targetId, final String scoreExtra, int score, String content) {
        addSubscribes(Observable.zip(this.publishModel.addScore(targetId, String.valueOf(score), scoreExtra).onErrorReturn(new Func1<Throwable, AddScoreResponse>() {
            @Override
            public AddScoreResponse call(Throwable e) {
                LogUtil.debugWithTag("ScorePublishPresenter", "addNovelScoreAndComment addScore failure");
                AddScoreResponse addScoreResponse = new AddScoreResponse();
                addScoreResponse.setErrorCode(-1);
                return addScoreResponse;
            }
        }).subscribeOn(Schedulers.io()).observeOn(getMainLooper()), this.novelCommentModel.addComment(targetId, null, null, content).onErrorReturn(new Func1<Throwable, SendCommentResponse>() {
            // A failed comment request becomes a SendCommentResponse with error code -1, so zip
            // still pairs it with the score response.
            @Override
            public SendCommentResponse call(Throwable e) {
                SendCommentResponse sendCommentResponse = new SendCommentResponse();
                sendCommentResponse.setErrorCode(-1);
                LogUtil.debugWithTag("ScorePublishPresenter", "addNovelScoreAndComment getGradeCardDetail failure");
                return sendCommentResponse;
            }
        }).subscribeOn(Schedulers.io()).observeOn(getMainLooper()), new rx.functions.Func2<AddScoreResponse, SendCommentResponse, AddScoreCommentResponse>() {
            @Override
            public AddScoreCommentResponse call(AddScoreResponse addScoreResponse, SendCommentResponse sendCommentResponse) {
                AddScoreCommentResponse addScoreCommentResponse = new AddScoreCommentResponse();
                // Both responses must be non-null and successful for error code 2; any other pair
                // gives -1.
                if (addScoreResponse == null || !addScoreResponse.isSuccess() || sendCommentResponse == null || !sendCommentResponse.isSuccess()) {
                    addScoreCommentResponse.setErrorCode(-1);
                    addScoreCommentResponse.msg = "error";
                } else {
                    addScoreCommentResponse.setErrorCode(2);
                }
                return addScoreCommentResponse;
            }
        }).subscribeOn(Schedulers.io()).observeOn(getMainLooper()).subscribe(new Subscriber<AddScoreCommentResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(AddScoreCommentResponse addScoreCommentResponse) {
                if (addScoreCommentResponse != null && addScoreCommentResponse.isSuccess()) {
                    LogUtil.debugWithTag("ScorePublishPresenter", "addNovelScoreAndComment success");
                    ScorePublishPresenter.this.view.onScoreSubmitStart();
                } else if (addScoreCommentResponse != null) {
                    LogUtil.debugWithTag("ScorePublishPresenter", "addNovelScoreAndComment Failure");
                    ScorePublishPresenter.this.view.showScoreError(addScoreCommentResponse.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (ScorePublishPresenter.this.view != null) {
                    LogUtil.debugWithTag("ScorePublishPresenter", "addNovelScoreAndComment Failure");
                    ScorePublishPresenter.this.view.showScoreError("");
                }
            }
        }));
    }

    /**
     * Returns 0 when nothing is loaded or the bean has no total count, so callers get a plain int
     * rather than a null.
     */
    public int getTotalCount() {
        ComicGradeRightBean comicGradeRightBean = this.gradeRight;
        if (comicGradeRightBean != null && comicGradeRightBean.getTotalCount() != null) {
            return this.gradeRight.getTotalCount().intValue();
        }
        return 0;
    }

    /**
     * Same fallback: 0 without a loaded bean or user grade.
     */
    public int getUserGrade() {
        ComicGradeRightBean comicGradeRightBean = this.gradeRight;
        if (comicGradeRightBean != null && comicGradeRightBean.getUserGrade() != null) {
            return this.gradeRight.getUserGrade().intValue();
        }
        return 0;
    }

    /**
     * Returns the weekly task's action, or null when rights are not loaded or carry no weekly
     * task.
     */
    public ViewAction getWeeklyTask() {
        ComicGradeRightBean comicGradeRightBean = this.gradeRight;
        if (comicGradeRightBean != null && comicGradeRightBean.getWeeklyTask() != null) {
            return this.gradeRight.getWeeklyTask().getAction();
        }
        return null;
    }

    /**
     * Publishes a topic alone. On success it hides loading and then starts the submit flow; a null
     * or failed response shows an empty error, and thrown errors go to defaultErrorAction.
     */
    public void addTopic(PublishTopicParams publishTopicParams) {
        addSubscribes(this.publishModel.publishTopic(publishTopicParams).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new Action1<TopicAddResponse>() {
            @Override
            public void call(TopicAddResponse topicAddResponse) {
                if (topicAddResponse != null && topicAddResponse.isSuccess()) {
                    ScorePublishPresenter.this.view.hideScoreLoading();
                    ScorePublishPresenter.this.view.onScoreSubmitStart();
                    return;
                }
                ScorePublishPresenter.this.view.showScoreError("");
            }
        }, defaultErrorAction()));
    }

    /**
     * Sends a score alone; unlike the topic and comment paths, it does not hide loading on
     * success. A failed response passes the server's msg to showScoreError, while a null response
     * or a thrown error passes null.
     */
    public void addScore(String targetId, int score, String scoreExtra) {
        addSubscribes(this.publishModel.addScore(targetId, String.valueOf(score), scoreExtra).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new Action1<AddScoreResponse>() {
            @Override
            public void call(AddScoreResponse addScoreResponse) {
                if (addScoreResponse != null) {
                    if (addScoreResponse.isSuccess()) {
                        ScorePublishPresenter.this.view.onScoreSubmitStart();
                    } else {
                        ScorePublishPresenter.this.view.showScoreError(addScoreResponse.msg);
                    }
                } else {
                    ScorePublishPresenter.this.view.showScoreError(null);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                ScorePublishPresenter.this.view.showScoreError(null);
            }
        }));
    }

    /**
     * Only the first tip is returned; a missing gradeRight, a null list or an empty list all give
     * an empty string.
     */
    public String getTip() {
        ComicGradeRightBean comicGradeRightBean = this.gradeRight;
        if (comicGradeRightBean != null) {
            List tips = comicGradeRightBean.getTips();
            if (tips != null && !tips.isEmpty()) {
                return (String) tips.get(0);
            }
            return "";
        }
        return "";
    }

    /**
     * Empty string without loaded rights; otherwise the bean's value is returned as it is.
     */
    public String getQqHead() {
        ComicGradeRightBean comicGradeRightBean = this.gradeRight;
        if (comicGradeRightBean != null) {
            return comicGradeRightBean.getQqHead();
        }
        return "";
    }

    /**
     * Same fallback as getQqHead.
     */
    public String getDescription() {
        ComicGradeRightBean comicGradeRightBean = this.gradeRight;
        if (comicGradeRightBean != null) {
            return comicGradeRightBean.getDescription();
        }
        return "";
    }
}
