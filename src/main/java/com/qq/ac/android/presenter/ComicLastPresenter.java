/*
 * Drives the end-of-comic screen. It loads last-chapter info, the month-ticket rank, a topic list,
 * a fan check and a grade card, each as a separate Rx request whose result goes to an IComicLast
 * view. Every request runs on the IO scheduler and delivers on the main-looper scheduler. Each
 * error path calls the same view method as that request's no-data case, usually with an empty
 * string. The grade card is gated: loadGrade first asks checkShowGradeCard, which combines the
 * chapter index, a stored display flag and stored counts from ComicScoreInfoFacade. Only then does
 * it fetch a card, caching the returned GradeInfo in gradeInfo so the next loadGrade call uses its
 * user grade.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.Topic;
import com.qq.ac.android.bean.httpresponse.CheckFansResponse;
import com.qq.ac.android.bean.httpresponse.ComicLastResponse;
import com.qq.ac.android.bean.httpresponse.ComicLastUserGradeResponse;
import com.qq.ac.android.bean.httpresponse.GradeInfo;
import com.qq.ac.android.bean.httpresponse.MonthTicketUserRankResponse;
import com.qq.ac.android.bean.httpresponse.TopicInfoListResponse;
import com.qq.ac.android.library.db.facade.ComicScoreInfoFacade;
import com.qq.ac.android.model.ComicLastModel;
import com.qq.ac.android.model.TopicInfoModel;
import com.qq.ac.android.model.TopicModel;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.view.interfacev.IComicLast;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public final class ComicLastPresenter extends BasePresenter {
    public final IComicLast view;
    public ComicLastModel model;
    public TopicModel topicModel;
    public TopicInfoModel topicInfoModel;
    /**
     * Last GradeInfo received by loadGrade; while it is null, loadGrade treats the user grade as
     * 0.
     */
    public GradeInfo gradeInfo;
    /**
     * checkShowGradeCard returns false for any chapter index up to and including this value, so
     * index 6 is gated off and index 7 continues to the other checks.
     */
    public static final int MAX_NO_GRADE_CHAPTER_INDEX = 6;
    /**
     * Stored counts below MIN_GRADE_COUNT - 1, which is 3, still allow the card.
     */
    public static final int MIN_GRADE_COUNT = 4;
    public static final String TAG = "ComicLastPresenter";

    public ComicLastPresenter(IComicLast iView) {
        this.view = iView;
        model = new ComicLastModel();
        topicModel = new TopicModel();
        topicInfoModel = new TopicInfoModel();
    }

    public final void loadComicLast(String comicId, boolean needReadResources) {
        addSubscribes(model.getComicLastInfo(comicId, needReadResources).subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<ComicLastResponse>() {
            @Override
            public final void call(ComicLastResponse comicLastResponse) {
                // When data is null, the response message is shown instead, with null mapped to an
                // empty string so showLastMessage never receives null from this path.
                if (comicLastResponse.getData() != null) {
                    view.showLastInfo(comicLastResponse.getData());
                } else {
                    IComicLast view = ComicLastPresenter.this.view;
                    String msg = comicLastResponse.getMsg();
                    if (msg == null) {
                        msg = "";
                    }
                    view.showLastMessage(msg);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable throwable) {
                view.showLastMessage("");
            }
        }));
    }

    public final void loadMonthTicketRank(String comicId, boolean needReadResources, boolean isHeroLabelSwitchOpen) {
        // With the switch off, no request is made and the view receives no callback at all.
        if (!isHeroLabelSwitchOpen) {
            return;
        }
        addSubscribes(model.getMonthTicketUserRank(comicId, needReadResources).subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<MonthTicketUserRankResponse>() {
            @Override
            public final void call(MonthTicketUserRankResponse it) {
                if (it.getData() != null) {
                    view.showMonthTicketRank(it.getData());
                } else {
                    IComicLast view = ComicLastPresenter.this.view;
                    // it.msg is passed as is here, without the null-to-empty mapping used in
                    // loadComicLast.
                    view.showComicTitle(it.msg);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable throwable) {
                view.showComicTitle("");
            }
        }));
    }

    public final void loadTopicList(String comicId) {
        addSubscribes(topicInfoModel.getTopicInfoList(comicId, 1, 1).subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<TopicInfoListResponse>() {
            @Override
            public final void call(TopicInfoListResponse it) {
                // A null or failed response goes to getTopicListError; a successful one with a
                // null list shows an empty list instead of an error.
                if (it == null || !it.isSuccess()) {
                    view.getTopicListError();
                } else {
                    IComicLast view = ComicLastPresenter.this.view;
                    List<Topic> list = it.getList();
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    view.showTopicList(list);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable throwable) {
                view.getTopicListError();
            }
        }));
    }

    public final void checkFans(final String hostQq, Object tag) {
        addSubscribes(topicModel.checkVFans(hostQq, tag).subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<CheckFansResponse>() {
            @Override
            public final void call(CheckFansResponse response) {
                // The fan flag becomes the first argument of showLastUpdate; a thrown error is
                // reported the same as not being a fan.
                if (!response.isFans()) {
                    view.showLastUpdate(false, hostQq);
                } else {
                    view.showLastUpdate(true, hostQq);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable throwable) {
                view.showLastUpdate(false, hostQq);
            }
        }));
    }

    /**
     * Example: chapterIndex 7, display not hidden, userGrade 5. A type-two count of 2 gives 3 > 2,
     * so the result is true; a count of 3 returns false. A negative count passes neither test and
     * falls through to the type-one count.
     */
    public boolean checkShowGradeCard(String comicId, int chapterIndex, int userGrade) {
        if (chapterIndex <= MAX_NO_GRADE_CHAPTER_INDEX) {
            LogUtil.debugWithTag(TAG, "checkShowGradeCard false comicId = " + comicId + " chapterIndex = " + chapterIndex);
            return false;
        }
        ComicScoreInfoFacade instance = ComicScoreInfoFacade.instance;
        int displayGrade = instance.getDisplayGrade(comicId);
        LogUtil.debugWithTag(TAG, "checkShowGradeCard displayState displayState = " + displayGrade);
        // A hidden display flag suppresses the card regardless of any stored counts.
        if (displayGrade == GradeInfo.Companion.getGRADE_INFO_DISPLAY_HIDE()) {
            return false;
        }
        // The card is shown until the stored count reaches MIN_GRADE_COUNT - 1.
        if (userGrade > 0) {
            int count = instance.getScoreOfType(comicId, instance.getTypeTwo());
            LogUtil.debugWithTag(TAG, "checkShowGradeCard COMIC_HAVE_SCORE_TYPE count = " + count);
            int minGrade = MIN_GRADE_COUNT;
            if (count >= 0 && minGrade - 1 > count) {
                return true;
            }
            if (count >= minGrade - 1) {
                return false;
            }
        }
        // Reached when userGrade is 0 or less, or when the type-two count was negative. A type-one
        // count of 2 returns true; 3 or more returns false.
        int count = instance.getScoreOfType(comicId, instance.getTypeOne());
        LogUtil.debugWithTag(TAG, "checkShowGradeCard COMIC_NO_SCORE_TYPE count = " + count);
        return count < MIN_GRADE_COUNT - 1;
    }

    public final void loadGrade(String comicId, int chapterIndex) {
        // userGrade stays 0 when no GradeInfo is cached or its user grade is null, which sends
        // checkShowGradeCard straight to the type-one count.
        GradeInfo gradeInfo = this.gradeInfo;
        int userGrade = 0;
        if (gradeInfo != null) {
            if (gradeInfo.getUserGrade() != null) {
                userGrade = gradeInfo.getUserGrade();
            }
        }
        if (checkShowGradeCard(comicId, chapterIndex, userGrade)) {
            addSubscribes(model.getUserGradeCard(comicId).subscribeOn(getIOThread())
                    .observeOn(getMainLooper())
                    .subscribe(new Action1<ComicLastUserGradeResponse>() {
                @Override
                public final void call(ComicLastUserGradeResponse response) {
                    if (response.getData() != null) {
                        // The new data replaces the cache before the display check, so it is kept
                        // even when the card is not shown.
                        ComicLastPresenter.this.gradeInfo = response.getData();
                        GradeInfo info = ComicLastPresenter.this.gradeInfo;
                        Integer displayState = null;
                        if (info != null) {
                            displayState = info.getDisplayState();
                        }
                        // Only a display state equal to GRADE_INFO_DISPLAY_SHOW shows the card. A
                        // null or different state ends in showLastLoading, as do null data, thrown
                        // errors and a failed gate.
                        if (displayState == null || displayState.intValue() != GradeInfo.Companion.getGRADE_INFO_DISPLAY_SHOW()) {
                            view.showLastLoading();
                        } else {
                            view.showGradeInfo(ComicLastPresenter.this.gradeInfo);
                        }
                    } else {
                        view.showLastLoading();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public final void call(Throwable throwable) {
                    view.showLastLoading();
                }
            }));
        } else {
            view.showLastLoading();
        }
    }

    /**
     * Holds no members and can only be constructed from inside this class; the constants are
     * declared on the enclosing class.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
