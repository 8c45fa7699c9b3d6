/*
 * Collects feed report records in one static list and sends them to the presenter in batches. The
 * static block sets the batch size from SharedPreferencesUtil and falls back to 4 when the stored
 * value is 0. Callers go through Companion. buildReport, or its alias createReport, turns a Topic
 * plus timing values into a FeedReportData. addReport and its aliases append the record and call
 * flushReports, which passes the whole list to addReportList once it holds at least batchSize
 * entries and then empties it; sendReport skips the list and sends one record at once.
 */
package com.qq.ac.android.library.manager;

import com.qq.ac.android.bean.FeedReportData;
import com.qq.ac.android.bean.Topic;
import com.qq.ac.android.presenter.FeedAddReportPresenter;
import com.qq.ac.android.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息流上报
 * @note: 该管理类用来管理信息上报，通过FeedReportData来缓存最近需要上报的数据
 *        如果未达到缓存的个数，则继续添加，待达到要求后，则向后端上报，同时清空缓存
 */
public final class FeedReportManager {

    /**
     * Companion and instance name the same object, and Companion has no fields of its own, so
     * every call through either name works on the outer class's static list, batch size and
     * presenter.
     */
    public static final Companion Companion = new Companion();
    public static final Companion instance = Companion;

    /**
     * 默认累计上报数量
     */
    public static int batchSize;

    /**
     * 待上报
     */
    public static List<FeedReportData> pendingReports;

    /**
     * 上报接口封装
     */
    public static FeedAddReportPresenter presenter;

    /**
     * 上报类型，分别对应的数值
     */
    public static final int typeOne = 1;
    public static final int typeTwo = 2;
    public static final int typeThree = 3;
    public static final int typeFour = 4;
    public static final int typeFive = 5;
    public static final int typeSix = 6;
    public static final int typeSeven = 7;
    public static final int typeEight = 8;
    public static final int typeNine = 9;

    /**
     * 子类型，分别对应的数值
     */
    public static final int subTypeOne = 1;
    public static final int subTypeTwo = 2;

    static {
        batchSize = 4;
        pendingReports = new ArrayList<>();
        presenter = new FeedAddReportPresenter();

        batchSize = SharedPreferencesUtil.getFeedReportMaxCount();
        // With a stored 0 the size check in flushReports would never hold anything back, so every
        // add would be sent on its own; any other stored value, such as 10, is kept and means
        // reports go out ten at a time.
        if (batchSize == 0) {
            batchSize = 4;
        }
    }

    public static final int getBatchSize() {
        return batchSize;
    }

    public static final FeedAddReportPresenter getPresenter() {
        return presenter;
    }

    public static final int getTypeTwo() {
        return typeTwo;
    }

    public static final int getTypeFive() {
        return typeFive;
    }

    public static final int getTypeOne() {
        return typeOne;
    }

    public static final int getTypeSeven() {
        return typeSeven;
    }

    public static final int getTypeEight() {
        return typeEight;
    }

    public static final int getTypeThree() {
        return typeThree;
    }

    public static final int getTypeFour() {
        return typeFour;
    }

    public static final int getTypeNine() {
        return typeNine;
    }

    public static final int getTypeSix() {
        return typeSix;
    }

    public static final int getSubTypeOne() {
        return subTypeOne;
    }

    public static final int getSubTypeTwo() {
        return subTypeTwo;
    }

    public static final List<FeedReportData> getPendingReports() {
        return pendingReports;
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * 外部调用，添加上报
         */
        public final void addReport(FeedReportData report) {
            // Adding before flushing lets the report that reaches the threshold go out in the same
            // call: with batchSize 4, the first three adds only grow the list and the fourth sends
            // all four.
            getPendingReports().add(report);

            flushReports();
        }

        /**
         * 普通上报
         */
        public final void sendReport(FeedReportData report) {
            // Goes straight to the presenter and never touches the pending list, so it neither
            // counts toward a batch nor triggers one.
            getPresenter().addReport(report);
        }

        /**
         * 刷新，仅当内部的待上报列表达到指定数量才真的向后端发起请求
         */
        public final void flushReports() {
            // Below the threshold nothing is sent, so calling flushReports on its own with, say, 2
            // of 4 pending does nothing, and those reports wait for later adds.
            if (getPendingReports().size() < getBatchSize()) {
                return;
            }

            getPresenter().addReportList(getPendingReports());
            // Emptying the list after the hand-off resets the count, so the next batch starts from
            // zero.
            getPendingReports().clear();
        }

        /**
         * 上报管理类位于ui组件的上层，组件只需填充已知的信息传入该方法即可
         */
        public final FeedReportData buildReport(int type, int subType, Topic topic, long edTime, String watchRate, long iRefTime, long start_time, long endTime, int scene) {
            Integer vType = type;
            // Each Topic-derived field falls back to an empty string or 0 when topic, or its
            // nested report, is null, so a report can be built with no topic at all.
            String vVid = topic != null && topic.topicId != null ? topic.topicId : "";
            Integer vSubType = subType;

            String vTraceId = topic != null && topic.report != null && topic.report.getTraceId() != null ? topic.report.getTraceId() : "";
            int vFeedType = topic != null && topic.report != null ? topic.report.getTopicType() : 0;
            int vGoodCount = topic != null ? topic.goodCount : 0;
            int vCommentCount = topic != null ? topic.commentCount : 0;
            String vTargetQq = topic != null && topic.hostQq != null ? topic.hostQq : "";
            int vTargetUserType = topic != null ? topic.userType : 0;

            // Integer division by 1000 drops the remainder: an edTime of 2500 becomes 2.
            long vEdTime = edTime / 1000;
            String vWatchRate = watchRate;

            long vIRefTime = iRefTime / 1000;
            // The start and end times pass through unscaled, unlike edTime and iRefTime.
            long vStartTime = start_time;
            long vEndTime = endTime;
            int vScene = scene;

            // Arguments follow the FeedReportData constructor's order; several share the same long
            // or int type, so swapping two would still compile and would store the wrong values.
            return new FeedReportData(vType, vVid, vSubType, vTraceId, vFeedType,
                    vGoodCount, vCommentCount, vTargetQq, vTargetUserType,
                    vEdTime, vWatchRate, vIRefTime,
                    vStartTime, vEndTime, vScene);

        }

        public final int getBatchSize() {
            return FeedReportManager.getBatchSize();
        }

        public final FeedAddReportPresenter getPresenter() {
            return FeedReportManager.getPresenter();
        }

        public final int getTypeTwo() {
            return FeedReportManager.getTypeTwo();
        }

        public final int getTypeFive() {
            return FeedReportManager.getTypeFive();
        }

        // The feed pages name the action types 1 exposure, 2 click, 5 share, 6 follow, 7 delete
        // and 8 report, and their scene by the page refer (the topic square's sub-type 1).
        public final int getTypeExposure() {
            return typeOne;
        }

        public final int getTypeUpdate() {
            return typeTwo;
        }

        public final int getTypeShare() {
            return typeFive;
        }

        public final int getTypeFollow() {
            return typeSix;
        }

        public final int getTypeDelete() {
            return typeSeven;
        }

        public final int getTypeReport() {
            return typeEight;
        }

        public final int getPageRef() {
            return subTypeOne;
        }

        public final FeedReportData createReport(int type, int subType, Topic topic, long edTime, String watchRate, long iRefTime, long startTime, long endTime, int scene) {
            return buildReport(type, subType, topic, edTime, watchRate, iRefTime, startTime, endTime, scene);
        }

        /**
         * Clicks and exposures both go through addReport, so they land in the same buffer and
         * count toward the same batch; only the type inside each record tells them apart.
         */
        public final void reportClick(FeedReportData report) {
            addReport(report);
        }

        public final void reportExposure(FeedReportData report) {
            addReport(report);
        }

        public final int getTypeOne() {
            return FeedReportManager.getTypeOne();
        }

        public final int getTypeSeven() {
            return FeedReportManager.getTypeSeven();
        }

        public final int getTypeEight() {
            return FeedReportManager.getTypeEight();
        }

        public final int getTypeThree() {
            return FeedReportManager.getTypeThree();
        }

        public final int getTypeFour() {
            return FeedReportManager.getTypeFour();
        }

        public final int getTypeNine() {
            return FeedReportManager.getTypeNine();
        }

        public final int getSubTypeOne() {
            return FeedReportManager.getSubTypeOne();
        }

        public final int getSubTypeTwo() {
            return FeedReportManager.getSubTypeTwo();
        }

        public final int getTypeSix() {
            return FeedReportManager.getTypeSix();
        }

        public final List<FeedReportData> getPendingReports() {
            return FeedReportManager.getPendingReports();
        }

    }

}
