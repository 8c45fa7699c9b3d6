/*
 * Bottom dialog offering two publish choices, topic or video, and reporting page visits and clicks
 * for analytics. show() reads the global page id as the referrer, starts a timer and then marks
 * this dialog as the current page. onClick sends taps to openTopicPublish, openVideoPublish or
 * dismiss. Each dismiss reports how long the dialog was open and restarts the timer. The Lottie
 * animation keeps re-posting itself until its view is on screen.
 */
package com.qq.ac.android.view.activity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.qq.ac.android.R;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.readengine.ui.activity.dialog.BaseBottomDialog;
import com.qq.ac.android.report.beacon.BeaconReportUtil;
import com.qq.ac.android.report.beacon.ReportBean;
import com.qq.ac.android.report.report.IReport;
import com.qq.ac.android.report.report.util.PageIdUtil;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.PublishParams;

public class CommunityPublishSelectDialog extends BaseBottomDialog implements View.OnClickListener, IReport {

    public String pageRefer; // 页面的来源
    public int publishType;
    public String sourceId;
    public String sourceName;
    public String sourceTag;
    /**
     * Set by resetStartTime in show and after each visit report, in milliseconds since the epoch.
     */
    public long startTime;
    public View topicView;
    public View videoView;
    public View backgroundView;
    public View bottomLayout;
    public LottieAnimationView lottieView;
    public Context context;
    public View closeView;

    /**
     * The view fields stay null until initView runs, so setContentView(initView()) must come
     * before setupViews.
     */
    public CommunityPublishSelectDialog(Context context, int publishType, String sourceId, String sourceName, String sourceTag) {
        super(context);
        this.context = context;
        this.publishType = publishType;
        this.sourceId = sourceId;
        this.sourceName = sourceName;
        this.sourceTag = sourceTag;
        setContentView(initView());
        setupViews();
    }

    public final View initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_community_publish_select, null);
        backgroundView = view.findViewById(R.id.video_publish_background);
        bottomLayout = view.findViewById(R.id.video_publish_bottom_layout);
        lottieView = view.findViewById(R.id.video_publish_lottie);
        videoView = view.findViewById(R.id.video_publish_video_view);
        topicView = view.findViewById(R.id.video_publish_topic_view);
        closeView = view.findViewById(R.id.close_publish);
        return view;
    }

    /**
     * Stored as an empty string rather than null, so the visit report always gets a non-null
     * referrer.
     */
    public void loadPageRefer() {
        pageRefer = PageIdUtil.INSTANCE.getPageId();
        if (pageRefer == null) {
            pageRefer = "";
        }
    }

    /**
     * The background starts GONE and onStart makes it VISIBLE, so only the bottom layout animates
     * in at first.
     */
    public final void setupViews() {
        backgroundView.setVisibility(View.GONE);
        bottomLayout.setBackground(getContext().getResources().getDrawable(R.drawable.bg_community_publish_white_corners));
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.video_publish_anim);
        bottomLayout.startAnimation(animation);
        backgroundView.setOnClickListener(this);
        videoView.setOnClickListener(this);
        topicView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        playLottieAnimation();
    }

    /**
     * Clears PublishParams before opening the editor. The click is reported before dismiss, so the
     * click reaches the reporter before the visit report that dismiss sends.
     */
    public final void openTopicPublish() {
        PublishParams.clear();
        UIHelper.openPublish((Activity) context, null, publishType, sourceId, sourceName, sourceTag);
        ReportBean bean = new ReportBean();
        bean.withReporter(this);
        bean.withScene("topic");
        bean.withModule("topic");
        BeaconReportUtil.INSTANCE.reportOnPageClick(bean);
        dismiss();
    }

    /**
     * navigateToVideoPublish already dismisses the dialog, so here the click is reported after the
     * visit report.
     */
    public final void openVideoPublish() {
        navigateToVideoPublish();
        ReportBean bean = new ReportBean();
        bean.withReporter(this);
        bean.withScene("video");
        bean.withModule("video");
        BeaconReportUtil.INSTANCE.reportOnPageClick(bean);
    }

    public final void navigateToVideoPublish() {
        // The recorder screen gets its source values through PublishParams, not through arguments
        // to openVideoRecord.
        PublishParams.set(sourceTag, sourceId, sourceName, publishType);
        UIHelper.openVideoRecord((Activity) context);
        dismiss();
    }

    /**
     * When the view is not shown yet, a retry is posted to its message queue and repeats until
     * isShown is true. It then plays the animation once, since the repeat count is zero.
     */
    public final void playLottieAnimation() {
        if (!lottieView.isShown()) {
            lottieView.post(this::retryPlayAnimation);
            return;
        }
        LogUtil.debugWithTag("CommunityPublishSelectActivity-TAG", "setPagAnimation");
        lottieView.setRepeatCount(0);
        lottieView.setAnimation("lottie/video/video_publish_white_bg.json");
        lottieView.playAnimation();
    }

    private void retryPlayAnimation() {
        playLottieAnimation();
    }

    public void recordPageId() {
        PageIdUtil.INSTANCE.setPageId(getReportPageId());
    }

    public void resetStartTime() {
        startTime = System.currentTimeMillis();
    }

    @Override
    public void dismiss() {
        // Each dismiss sends a visit report, including dismisses that follow a publish choice.
        super.dismiss();
        setReportOnPauseMsg();
    }

    @Override
    public void addAlreadyReportId(String... uniqueIdArray) {

    }

    @Override
    public boolean checkIsNeedReport(String... uniqueIdArray) {
        return false;
    }

    @Override
    public void setFloatingLayer(IReport reporter) {

    }

    @Override
    public void removeFloatingLayout() {

    }

    /**
     * An empty or null moduleId becomes "default", so null gives "CommunityPublishPage_default".
     */
    @Override
    public String getFromId(String moduleId) {
        moduleId = TextUtils.isEmpty(moduleId) ? "default" : moduleId;
        return getReportPageId() + "_" + moduleId;
    }

    @Override
    public String getReportPageId() {
        return "CommunityPublishPage";
    }

    @Override
    public String getReportPageRefer() {
        return pageRefer;
    }

    @Override
    public String getReportContextId() {
        // Always null here, so the context_id parts of both getUrlParams methods are skipped.
        return null;
    }

    @Override
    public void setReportContextId(String contentId) {

    }

    @Override
    public String getUrlParams(String modId) {
        // For modId "abc" the result is "refer=CommunityPublishPage&mod_id=abc". For an empty
        // modId it is just "refer=CommunityPublishPage".
        String str = "refer=" + getReportPageId();
        if (!TextUtils.isEmpty(getReportContextId())) {
            str += ("&context_id=" + getReportContextId());
        }
        if (!TextUtils.isEmpty(modId)) {
            str += ("&mod_id=" + modId);
        }
        return str;
    }

    @Override
    public String getUrlParams() {
        String str = "refer=" + getReportPageId();
        if (!TextUtils.isEmpty(getReportContextId())) {
            str += "context_id=" + getReportContextId();
        }
        return str;
    }

    @Override
    public void onClick(View view) {
        // Taps are routed by view id. Ids that match no branch do nothing.
        if (view.getId() == R.id.video_publish_topic_view) { // 话题发布
            openTopicPublish();
        } else if (view.getId() == R.id.video_publish_video_view) { // 视频发布
            openVideoPublish();
        } else if (view.getId() == R.id.video_publish_background
                || view.getId() == R.id.close_publish) { // 背景和X被点击需要关闭
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        backgroundView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setReportOnPauseMsg() {
        // The duration is the time since startTime, so opening at 1000 ms and dismissing at 4500
        // ms reports 3500. The timer then resets so a later report counts only from this one.
        BeaconReportUtil.INSTANCE.reportOnPage(getReportPageId(), pageRefer, "",
                System.currentTimeMillis() - startTime);
        resetStartTime();
    }

    @Override
    public void show() {
        // The referrer must be read before recordPageId overwrites the global page id. Otherwise
        // this dialog would record itself as its own referrer.
        loadPageRefer();
        resetStartTime();
        recordPageId();
        super.show();
    }
}
