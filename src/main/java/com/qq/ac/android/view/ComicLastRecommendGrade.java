/*
 * Drives the grading panel of a last-recommend item, which holds two alternative panels: an update
 * panel that shows the user's existing star score, and a grade panel that invites a score.
 * applyGradeInfo picks the visible panel from the user grade, adds one to a per-comic counter in
 * ComicScoreInfoFacade, and records the grade. A click on any of the four grade-panel views, or a
 * star selection in either star view, ends in sendGrade. sendGrade checks edit and publish
 * permission, publishes the grade field, and sends a page-click report whose module tag depends on
 * whether grade is above zero.
 */
package com.qq.ac.android.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.httpresponse.GradeInfo;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.db.facade.ComicScoreInfoFacade;
import com.qq.ac.android.library.manager.PublishPermissionManager;
import com.qq.ac.android.report.beacon.BeaconReportUtil;
import com.qq.ac.android.report.beacon.ReportBean;
import com.qq.ac.android.utils.UgcUtil;
import com.qq.ac.android.view.activity.BaseActionBarActivity;

/**
 * Last Recommend Views中的评分按钮
 */
public final class ComicLastRecommendGrade implements View.OnClickListener, CustomScoreStarView.OnScoreSelectListener {
    public final String comicId;
    public final String pageSource;
    public final Activity context;
    /**
     * Zero means the user has no score. applyGradeInfo and onScoreSelected write it, and sendGrade
     * reads it.
     */
    public int grade;
    public final View itemView;

    /**
     * 等级view
     */
    public ViewGroup updateLayout;
    public CustomScoreStarView updateStar;

    /**
     * 选评级view
     */
    public ViewGroup sendLayout;
    public TextView titleView;
    public ViewGroup gradeLayout;
    public CustomScoreStarView startStar;

    /**
     * sendGrade uses this view as the report's reporter and as the source of the chapter id.
     */
    public ComicLastRecommendView lastView;

    public ComicLastRecommendGrade(ComicLastRecommendView lastView, View itemView, Activity context, String comicId,
            String pageSource, String pageId, String comicTitle) {
        this.lastView = lastView;
        this.itemView = itemView;
        this.context = context;
        this.comicId = comicId;
        this.pageSource = pageSource;

        // Each id must exist in itemView's layout, because the calls below dereference every view
        // found here.
        updateLayout = (ViewGroup) itemView.findViewById(R.id.comic_last_grade_update_layout);
        updateStar = (CustomScoreStarView) itemView.findViewById(R.id.score_update_star);

        sendLayout = (ViewGroup) itemView.findViewById(R.id.comic_last_grade_send_layout);
        gradeLayout = (ViewGroup) itemView.findViewById(R.id.comic_last_grade_layout);
        titleView = (TextView) itemView.findViewById(R.id.comic_last_grade_title);
        startStar = (CustomScoreStarView) itemView.findViewById(R.id.comic_last_grade_start);


        // All four views share this listener, and onClick sends them all to sendGrade, so tapping
        // anywhere on the grade panel publishes the current grade.
        sendLayout.setOnClickListener(this);
        gradeLayout.setOnClickListener(this);
        titleView.setOnClickListener(this);
        startStar.setOnClickListener(this);

        // A selection on either star view goes to onScoreSelected, which stores the score and
        // publishes at once.
        updateStar.setScoreSelectListener(this);
        startStar.setScoreSelectListener(this);
    }

    public final void hide() {
        itemView.setVisibility(View.GONE);
    }

    /**
     * 发送评分
     */
    public final void sendGrade() {
        // When editing is disabled for UGC_TOPIC, this returns before any permission prompt,
        // publish or report.
        if (!UgcUtil.INSTANCE.checkEditEnabledOrToast(UgcUtil.UgcType.UGC_TOPIC)) {
            return;
        }
        // Without basic permission, the activity is handed to postScorePermission, and nothing is
        // published or reported.
        if (!PublishPermissionManager.instance.isBasicAllowed()) {
            PublishPermissionManager.instance.postScorePermission(context);
            return;
        }
        // Sends the grade field as it was last set by applyGradeInfo or by a star view
        // selection.
        UIHelper.publishScoreWithTag(context, comicId, pageSource, grade, 2);
        // 上报
        if (grade > 0) {
            // A report is sent only when the host is a BaseActionBarActivity. The two branches
            // differ only in the module tag: the focus tag when grade is above zero, and the star
            // tag when it is zero or less.
            if (context instanceof BaseActionBarActivity) {
                BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
                ReportBean bean = new ReportBean();
                bean.withReporter(lastView);
                ComicLastRecommendView.Companion companion = ComicLastRecommendView.COMPANION;
                bean.withScene(companion.getScoreTag());
                bean.withModule(companion.getFocusTag());
                bean.withItemId(lastView.getChapterId());
                reportUtil.reportOnPageClick(bean);
            }
        } else {
            if (context instanceof BaseActionBarActivity) {
                BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
                ReportBean bean = new ReportBean();
                bean.withReporter(lastView);
                ComicLastRecommendView.Companion companion = ComicLastRecommendView.COMPANION;
                bean.withScene(companion.getScoreTag());
                bean.withModule(companion.getStarTag());
                bean.withItemId(lastView.getChapterId());
                reportUtil.reportOnPageClick(bean);
            }
        }
    }


    /**
     * 应用等级信息
     *
     * @param info 等级信息，可为空
     */
    public final void applyGradeInfo(final GradeInfo info) {
        // A null info or a null user grade gives 0. For example, getUserGrade() of 4 leads to
        // showUserGrade(4), and null leads to showGradeLayout().
        int grade = info != null && info.getUserGrade() != null ? info.getUserGrade() : 0;
        if (grade > 0) {  // 显示评级
            showUserGrade(grade);
            // Reads the stored type-two count for this comic and saves it back plus one. When info
            // or its display state is null, GRADE_INFO_DISPLAY_SHOW is used instead. Every call
            // adds one, so applying the same info twice counts twice.
            ComicScoreInfoFacade.instance.saveScoreWithType(comicId, // 漫画id
                    ComicScoreInfoFacade.instance.getScoreOfType(comicId, // 漫画id
                            ComicScoreInfoFacade.instance.getTypeTwo()) + 1,
                    ComicScoreInfoFacade.instance.getTypeTwo(),
                    info != null && info.getDisplayState() != null ? info.getDisplayState() : GradeInfo.Companion.getGRADE_INFO_DISPLAY_SHOW()); // 等级显示状态
        } else {
            // Same read-add-save as above, but on the type-one counter, for comics the user has
            // not graded.
            showGradeLayout();
            ComicScoreInfoFacade.instance.saveScoreWithType(comicId,// 漫画id
                    ComicScoreInfoFacade.instance.getScoreOfType(comicId,// 漫画id
                            ComicScoreInfoFacade.instance.getTypeOne())+ 1,
                    ComicScoreInfoFacade.instance.getTypeOne(),
                    info != null && info.getDisplayState() != null ? info.getDisplayState() : GradeInfo.Companion.getGRADE_INFO_DISPLAY_SHOW()); // 等级显示状态
        }
        // Stored last, so a later sendGrade publishes exactly the grade applied here.
        this.grade = grade;
    }

    /**
     * 展示用户等级
     */
    public final void showUserGrade(int grade) {
        // The whole item is made visible again, since hide may have set it to GONE.
        itemView.setVisibility(View.VISIBLE);

        // The two panels are kept exclusive here. sendLayout's visibility is not touched.
        updateLayout.setVisibility(View.VISIBLE);
        gradeLayout.setVisibility(View.GONE);
        updateStar.setScore(grade);
    }

    /**
     * 展示评级
     */
    public final void showGradeLayout() {
        itemView.setVisibility(View.VISIBLE);
        updateLayout.setVisibility(View.GONE);
        gradeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 来自评分控件的回调，立即发送评分
     */
    @Override
    public void onScoreSelected(int score) {
        // The selected score is stored in the grade field, which sendGrade then reads.
        this.grade = score;
        sendGrade();
    }

    /**
     * 来自评分按钮的点击事件，发送评分
     */
    @Override
    public void onClick(View view) {
        // A null view maps to 0, which matches no case and is ignored.
        switch (view != null ? view.getId() : 0){
            case R.id.comic_last_grade_layout:
            case R.id.comic_last_grade_send_layout:
            case R.id.comic_last_grade_title:
            case R.id.comic_last_grade_start:
                sendGrade();
                break;
            default:
                break;
        }
    }
}
