/*
 * A rating detail panel that inflates its own layout, asks GradeDetailPresenter for a target's
 * grade data and fills in the score, five star-share rows, the user's own stars and a
 * comment-count text. loadGradeDetail starts a load; the IGradeDetailView callbacks then show the
 * result, where showGradeDetailLoading reveals the panel and pulls every section from the
 * presenter and showGradeDetailError swaps in an error view. Clicks go through onClick by view id
 * to the OnClickScoreListener and to UIHelper screens, which need an Activity from setActivity;
 * without it the publish and comment clicks open nothing. Header and bottom visibility come from
 * XML attributes and from gradeType, where type 2 hides the bottom bar.
 */
package com.qq.ac.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.manager.PublishPermissionManager;
import com.qq.ac.android.bean.httpresponse.GradeInfo;
import com.qq.ac.android.presenter.GradeDetailPresenter;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.utils.UgcUtil;
import com.qq.ac.android.view.interfacev.IGradeDetailView;
import com.qq.ac.android.view.themeview.TScanTextView;

/**
 * 话题评分详情页
 */
public final class ScoreStarDetailView extends RelativeLayout implements View.OnClickListener,
        IGradeDetailView, PageStateView.PageStateClickListener {

    /**
     * Id of the rated target, sent with every load and to the publish screens; null until
     * loadGradeDetail.
     */
    private String targetId;
    /**
     * When non-empty, the bottom bar opens this page instead of the publish screen; also passed to
     * publishScoreWithTag.
     */
    private String jumpUrl;
    /**
     * Supplies resources for the loading tip and hosts every screen opened from clicks; null until
     * setActivity.
     */
    private Activity activity;//外部传进来的
    /**
     * 1 or 2 picks the publish path in onClick; 2 also hides the bottom bar in loadGradeDetail.
     */
    private int gradeType = 1;
    /**
     * Created in initViews with this view as its callback target; supplies every displayed value.
     */
    private GradeDetailPresenter presenter;
    private OnClickScoreListener clickScoreListener;//评分区域点击事件监听器，关闭按钮点击事件监听器和发送文字区域点击事件监听器

    private View headerLayout;
    private View headerLine;
    /**
     * Read from the styleable in the attribute constructor; only applyVisibilityFlags acts on it.
     */
    private boolean headerVisible = true;
    private View topTextLayout;
    private CustomScoreStarView starView;
    private ImageView closeView;

    private View contentLayout;
    private TScanTextView scoreNumText;
    private TextView scoreNumDesc;
    private ProgressBar fiveStarProgress,fourStarProgress,threeStarProgress,twoStarProgress,oneStarProgress;
    private TextView fivePercentText,fourPercentText,threePercentText,twoPercentText,onePercentText;

    private View noCommitLayout;
    private View bottomLine;
    private View bottomLayout;
    private TextView commitText;

    /**
     * Read from the styleable; loadGradeDetail sets it false for type 2.
     */
    private boolean bottomVisible = true;

    private PageStateView pageStateView;
    private View detailLayout;
    private View detailErrorView;
    private ImageView detailErrorCloseView;

    public ScoreStarDetailView(Context context) {
        super(context);
        initViews();
    }

    public ScoreStarDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Context viewContext = this.getContext();
        TypedArray typedArray = viewContext.obtainStyledAttributes(attrs, R.styleable.ScoreStarDetailView);

        // Read by position in the styleable array, so indexes 1 and 0 follow the attribute order
        // declared for ScoreStarDetailView; both default to true when absent.
        headerVisible = typedArray.getBoolean(1, true);
        bottomVisible = typedArray.getBoolean(0, true);
        typedArray.recycle();
        // Flags are applied after the views exist; the one-argument constructor skips this,
        // leaving the layout's own visibility.
        initViews();
        applyVisibilityFlags();
    }

    public final void initViews() {
        presenter = new GradeDetailPresenter(this);
        // Inflated without a parent, so the layout root's layout_ attributes are ignored and
        // addView at the end gives it this RelativeLayout's default params.
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.score_star_finish_view, null, false);
        headerLayout = view.findViewById(R.id.score_top_layout);
        headerLine = view.findViewById(R.id.score_top_line);
        topTextLayout = view.findViewById(R.id.score_top_text_layout);
        starView = view.findViewById(R.id.score_header_star);
        closeView = view.findViewById(R.id.score_header_detail_close);
        contentLayout = view.findViewById(R.id.score_content_layout);
        scoreNumText = view.findViewById(R.id.score_num);
        scoreNumDesc = view.findViewById(R.id.score_num_des);
        fiveStarProgress = view.findViewById(R.id.score_progress_five);
        fourStarProgress = view.findViewById(R.id.score_progress_four);
        threeStarProgress = view.findViewById(R.id.score_progress_three);
        twoStarProgress = view.findViewById(R.id.score_progress_two);
        oneStarProgress = view.findViewById(R.id.score_progress_one);

        fivePercentText = view.findViewById(R.id.score_progress_five_percent);
        fourPercentText = view.findViewById(R.id.score_progress_four_percent);
        threePercentText = view.findViewById(R.id.score_progress_three_percent);
        twoPercentText = view.findViewById(R.id.score_progress_two_percent);
        onePercentText = view.findViewById(R.id.score_progress_one_percent);

        noCommitLayout = view.findViewById(R.id.score_no_commit_layout);
        bottomLine = view.findViewById(R.id.score_bottom_line);
        bottomLayout = view.findViewById(R.id.score_bottom_layout);
        commitText = view.findViewById(R.id.score_commit_text);
        pageStateView = view.findViewById(R.id.page_state);
        if (pageStateView != null) {
            pageStateView.setPageStateClickListener(this);
        }

        detailLayout = view.findViewById(R.id.score_detail_layout);
        detailErrorView = view.findViewById(R.id.score_detail_error);
        detailErrorCloseView = view.findViewById(R.id.score_detail_error_close);

        // Five click targets all go to onClick, which tells them apart by id.
        if (topTextLayout != null) {
            topTextLayout.setOnClickListener(this);
        }
        if (starView != null) {
            starView.setOnClickListener(this);
        }
        if (closeView != null) {
            closeView.setOnClickListener(this);
        }
        if (detailErrorCloseView != null) {
            detailErrorCloseView.setOnClickListener(this);
        }
        if (bottomLayout != null) {
            bottomLayout.setOnClickListener(this);
        }
        addView(view);
    }

    public final void loadGradeDetail(String targetId, int type, String jumpUrl) {
        this.targetId = targetId;
        this.gradeType = type;
        this.jumpUrl = jumpUrl;
        // Type 2 hides the bottom bar and its line; other types keep whatever visibility is
        // current.
        if(gradeType ==2){
            bottomVisible = false;
            if (bottomLayout != null) {
                bottomLayout.setVisibility(GONE);
            }
            if (bottomLine != null) {
                bottomLine.setVisibility(GONE);
            }
        }
        if(pageStateView != null){
            // Without an activity the loading tip text is null.
            Resources resources = activity == null ? null : activity.getResources();
            pageStateView.showLoadingWithTips(false,resources == null?null:resources.getString(R.string.cat_now_loading_time_msg));

        }
        if(presenter != null){
            presenter.loadGrade(targetId,type);
        }
    }

    public final void setClickViewListener(OnClickScoreListener listener) {
        this.clickScoreListener = listener;
    }

    /**
     * Takes a View visibility constant; changes only the header layout, not its line or
     * headerVisible.
     */
    public final void setHeaderShow(int visible) {
        if (headerLayout != null) {
            headerLayout.setVisibility(visible);
        }
    }

    /**
     * Changes only the bottom layout; bottomLine and bottomVisible stay as they are.
     */
    public final void setBottomShow(int visible) {
        if (bottomLayout != null) {
            bottomLayout.setVisibility(visible);
        }
    }

    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Sets the header layout and its line together, and the bottom layout and its line together,
     * from the two flags.
     */
    public final void applyVisibilityFlags() {
        if (headerVisible) {
            if (headerLayout != null) {
                headerLayout.setVisibility(VISIBLE);
            }
            if (headerLine != null) {
                headerLine.setVisibility(VISIBLE);
            }
        } else {
            if (headerLayout != null) {
                headerLayout.setVisibility(GONE);
            }
            if (headerLine != null) {
                headerLine.setVisibility(GONE);
            }
        }

        if (bottomVisible) {
            if (bottomLayout != null) {
                bottomLayout.setVisibility(VISIBLE);
            }
            if (bottomLine != null) {
                bottomLine.setVisibility(VISIBLE);
            }
        } else {
            if (bottomLayout != null) {
                bottomLayout.setVisibility(GONE);
            }
            if (bottomLine != null) {
                bottomLine.setVisibility(GONE);
            }
        }

    }

    /**
     * Reloads with the stored id and type; does nothing when StringUtil.isBlank reports the id
     * blank, while onRetry sends "" for a null id.
     */
    public final void loadDetailData(){
        //加载详情数据
        if(!StringUtil.isBlank(targetId)){
            if (presenter != null) {
                presenter.loadGrade(targetId,gradeType);
            }
        }
    }

    /**
     * Looks up one star row's share by rate type, 0 without a presenter; the bar gets
     * rate.intValue() while the text shows the Number's own string, so a fractional rate such as
     * 12.5 gives bar 12 and text "12.5%".
     */
    public final void bindProgress(ProgressBar progressBar,TextView textView,int progressRateType){
        Number rate = presenter != null ? presenter.getRate(progressRateType):0;
        if (progressBar != null) {
            progressBar.setProgress(rate.intValue());
        }
        if (textView != null) {
            textView.setText(rate +"%");
        }
    }

    public final void updateCommitText(){
        if(commitText != null){
            commitText.setText(presenter != null ? presenter.getTopicCountText():null);
        }
    }

    /**
     * Fills the score and count texts, then the five rows from the best rate type (five stars)
     * down to one star.
     */
    public final void updateScoreDisplay(){
        if(scoreNumText != null){
            scoreNumText.setText(presenter != null ? presenter.getGrade():null);
        }
        if(scoreNumDesc != null){
            scoreNumDesc.setText(presenter != null ? presenter.getGradeCountText():null);
        }

        ProgressBar fiveProgress = fiveStarProgress;
        TextView fivePercent = fivePercentText;
        GradeDetailPresenter.Companion companion = GradeDetailPresenter.Companion;
        bindProgress(fiveProgress,fivePercent,companion.getBestRateType());
        bindProgress(fourStarProgress,fourPercentText,companion.getNiceRateType());
        bindProgress(threeStarProgress,threePercentText,companion.getCommonRateType());
        bindProgress(twoStarProgress,twoPercentText,companion.getDisappointRateType());
        bindProgress(oneStarProgress,onePercentText,companion.getOneRateType());
    }

    /**
     * Show state reveals the content and hides the no-rating layout, hide state does the reverse,
     * and a null or any other state leaves both as they are.
     */
    public final void updateContentVisibility(){
        Integer displayState = presenter != null ? presenter.getDisplayState():null;
        GradeDetailPresenter.Companion companion = GradeDetailPresenter.Companion;
        int defaultState = GradeInfo.Companion.getGRADE_INFO_DISPLAY_SHOW();
        if((displayState != null) && displayState==defaultState){
            if (contentLayout != null) {
                contentLayout.setVisibility(VISIBLE);
            }
            if (noCommitLayout != null) {
                noCommitLayout.setVisibility(GONE);
            }
        }else {
            int noGradeState = GradeInfo.Companion.getGRADE_INFO_DISPLAY_HIDE();
            if((displayState != null) && displayState==noGradeState){
                if (contentLayout != null) {
                    contentLayout.setVisibility(GONE);
                }
                if (noCommitLayout != null) {
                    noCommitLayout.setVisibility(VISIBLE);
                }
            }
        }

    }

    /**
     * Shows the current user's own grade, 0 without a presenter.
     */
    public final void updateStarView(){
        if(starView != null){
            starView.setScore(presenter != null ? presenter.getUserGrade():0);
        }
    }

    @Override
    public void showGradeDetailError() {
        if (detailLayout != null) {
            detailLayout.setVisibility(GONE);
        }
        if (detailErrorView != null) {
            detailErrorView.setVisibility(VISIBLE);
        }
        if (pageStateView != null) {
            pageStateView.hideAll();
        }
    }

    @Override
    public void showGradeDetailLoading() {
        setVisibility(VISIBLE);
        if (detailLayout != null) {
            detailLayout.setVisibility(VISIBLE);
        }
        if (detailErrorView != null) {
            detailErrorView.setVisibility(GONE);
        }
        if (pageStateView != null) {
            pageStateView.hideAll();
        }

        updateContentVisibility();
        updateStarView();
        updateScoreDisplay();
        updateCommitText();
    }

    @Override
    public void onRetry() {
        if(pageStateView != null){
            pageStateView.showLoading(false);
        }
        if(presenter != null){
            String id = targetId;
            if(id == null){
                id = "";
            }
            presenter.loadGrade(id,gradeType);
        }
    }

    @Override
    public void onClick(View v) {
        // A null view gives a null id, which matches no branch.
        Integer viewId = v!=null?v.getId():null;
        if(viewId !=null && viewId == R.id.score_top_text_layout || viewId !=null && viewId == R.id.score_header_star){
            //点击评分区域
            if(clickScoreListener != null){
                // The listener hears of the tap first, even when the UGC check or the permission
                // check below then stops the publish.
                clickScoreListener.onScoreAreaClick();
            }
            if (!UgcUtil.INSTANCE.checkEditEnabledOrToast(UgcUtil.UgcType.UGC_TOPIC)) {
                return;
            }
            PublishPermissionManager manager = PublishPermissionManager.instance;
            // Without basic permission, the score-permission prompt is posted for the activity and
            // nothing is opened.
            if (!manager.isBasicAllowed()) {
                manager.postScorePermission(activity);
                return;
            }
            if (activity != null) {
                // Type 1 opens the tagged publish screen with the jump URL; type 2 opens the score
                // publisher seeded with the user's current grade; other types open nothing.
                if (gradeType == 1) {
                    UIHelper.publishScoreWithTag(activity, targetId, jumpUrl,0,1);
                } else if (gradeType == 2) {
                    UIHelper.publishScore(activity, targetId, presenter != null ? presenter.getUserGrade():0,1);
                }
            }
        }
        else if(viewId !=null && viewId == R.id.score_header_detail_close || viewId !=null && viewId == R.id.score_detail_error_close){
            // Both close buttons hide this whole panel before notifying the listener.
            this.setVisibility(GONE);
            if(clickScoreListener != null){
                clickScoreListener.onClose();
            }
        }
        else if(viewId !=null && viewId == R.id.score_bottom_layout){
            //点击发送话题
            if(activity != null){
                // Null or empty jumpUrl opens the publish screen for this target and type,
                // otherwise the jump URL opens as a web page; the comment callback fires only when
                // an activity was available.
                if(TextUtils.isEmpty(jumpUrl)){
                    UIHelper.openScorePublish(activity, targetId, gradeType, null, 0, 0);
                }else {
                    UIHelper.openWebPage(activity, jumpUrl, null);
                }
                if(clickScoreListener != null){
                    clickScoreListener.onCommentClick();
                }
            }
        }
    }

    /**
     * These three delegate to the Kotlin interface's default bodies through DefaultImpls, since a
     * Java class does not inherit them.
     */
    @Override
    public void onErrorBack() {
        PageStateView.PageStateClickListener.DefaultImpls.onErrorBack(this);
    }

    @Override
    public void onLoadingBack() {
        PageStateView.PageStateClickListener.DefaultImpls.onLoadingBack(this);
    }

    @Override
    public void onNetDetect() {
        PageStateView.PageStateClickListener.DefaultImpls.onNetDetect(this);
    }

    /**
     * Lets the host react to taps on the score area, the bottom comment bar and the close buttons.
     */
    public interface OnClickScoreListener {
        void onScoreAreaClick();

        void onCommentClick();

        void onClose();
    }

}
