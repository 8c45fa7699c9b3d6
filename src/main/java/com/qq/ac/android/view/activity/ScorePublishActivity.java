/*
 * Screen where the user picks a star score for a target and may add a text review, then submits it
 * through ScorePublishPresenter, which reports back through the IScorePublish callbacks.
 * onNewCreate reads the intent, opens login if the user is not logged in, builds the views and,
 * for scoreType 1, asks the presenter for grade info; this request is retried on network changes
 * until showScoreSelected marks the page as scored. On submit, the request sent depends on two
 * things: whether the score differs from the one passed in, and whether text was entered. A
 * counter and timestamp in shared preferences limit how many submits can happen within three
 * minutes.
 */
package com.qq.ac.android.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.ComicGradeCardDataBean;
import com.qq.ac.android.bean.ViewJumpAction;
import com.qq.ac.android.bean.httpresponse.GradeInfo;
import com.qq.ac.android.community.emotion.EmotionEditor;
import com.qq.ac.android.community.emotion.data.ContentSize;
import com.qq.ac.android.community.publish.data.PublishTopicParams;
import com.qq.ac.android.eventbus.event.ScoreSuccessEvent;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.DialogHelper;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.db.facade.ComicScoreInfoFacade;
import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.library.util.keyboard.KeyboardChangeListener;
import com.qq.ac.android.presenter.ScorePublishPresenter;
import com.qq.ac.android.report.beacon.BeaconReportUtil;
import com.qq.ac.android.report.beacon.ReportBean;
import com.qq.ac.android.utils.GsonUtil;
import com.qq.ac.android.utils.KeyboardUtils;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.view.CustomScoreStarView;
import com.qq.ac.android.view.dynamicview.DynamicViewBase;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;
import com.qq.ac.android.view.fragment.dialog.CommonDialog;
import com.qq.ac.android.view.interfacev.IScorePublish;

import org.greenrobot.eventbus.EventBus;

public class ScorePublishActivity extends BaseActionBarActivity implements IScorePublish, View.OnClickListener, View.OnTouchListener, CustomScoreStarView.OnScoreSelectListener, NetWorkManager.OnNetWorkChangeListener {

    public String targetId;
    public boolean scored = false;
    public EditText scoreEditText;
    public CustomScoreStarView rankStarView;
    public LinearLayout backButton;
    public TextView addCommentBtn;
    public LinearLayout loadingLayout;
    public LinearLayout publishLayout;
    public ScorePublishPresenter presenter;
    public ImageView scoreStatusIcon;
    public TextView scoreStatusText;
    public View rootView;
    public int score = 0;
    public int initialScore = 0;
    public boolean hasInitialScore = false;
    public int scoreType = 1;
    public TextView contentNumText;
    public String content;
    public LinearLayout bottomLayout;
    public ImageView emotionIcon;
    public String tagId;
    public EmotionEditor emotionEditor;
    public int scoreFrom;

    /**
     * Rate limit check. If more than 180000 ms (three minutes) have passed since the stored send
     * time, the count is reset to 1, the time is stamped and true is returned. Otherwise sending
     * is allowed only while the stored count is below 5. onScoreSubmitStart adds 1 to the count on
     * each completion, so after a reset four completions (1→2→3→4→5) block the next submit until
     * three minutes after the last one.
     */
    public final boolean isScoreAllowed() {
        long timeGap = System.currentTimeMillis() - SharedPreferencesUtil.getLastScoreSendTime();
        if (timeGap > 60 * 3 * 1000) {
            SharedPreferencesUtil.setLastScoreSendCount(1);
            SharedPreferencesUtil.setLastScoreSendTime(System.currentTimeMillis());
            LogUtil.debugWithTag("ScorePublishActivity", "checkScoreCountLimit timeGap > 3000 return true");
            return true;
        }
        int count = SharedPreferencesUtil.getLastScoreSendCount();
        LogUtil.debugWithTag("ScorePublishActivity", "checkScoreCountLimit count = " + count);
        return count < 5;
    }

    public final boolean hasTargetId() {
        return targetId != null && !targetId.equals("");
    }

    /**
     * Missing extras default to score 0, type 1 and source -1. initialScore keeps the incoming
     * score so submitScoreRequest can tell whether it changed. hasInitialScore (true when the
     * incoming score is above 0) decides whether the finish card adds 1 to the total and whether
     * the ordinal text adds 1.
     */
    public final void readIntentExtras() {
        Intent intent = getIntent();
        score = intent.getIntExtra("STR_MSG_SCORE", 0);
        scoreType = intent.getIntExtra("STR_SCORE_TYPE", 1);
        targetId = intent.getStringExtra("STR_SCORE_TARGET_ID");
        tagId = intent.getStringExtra("STR_TAG_ID");
        scoreFrom = intent.getIntExtra("STR_SCORE_FROM", -1);
        setReportContextId(targetId);
        initialScore = score;
        hasInitialScore = score > 0;
    }

    public final String getTagId() {
        return tagId;
    }

    public final void checkLogin() {
        if (!LoginManager.INSTANCE.isLoggedIn()) {
            UIHelper.openLogin(getActivity());
        }
    }

    /**
     * checkLogin only opens the login screen and does not stop creation. The intent must be read
     * before hasTargetId is checked. The presenter must exist before refreshScoreInfo calls
     * loadGradeRight, and initView must run before updateScoreView touches the star and status
     * views.
     */
    @Override
    public void onNewCreate(Bundle savedInstanceState) {
        checkLogin();
        readIntentExtras();
        // Without a target id the page closes before the presenter, views or network listener are
        // set up.
        if (!hasTargetId()) {
            finish();
            return;
        }
        presenter = new ScorePublishPresenter(this);
        rootView = this.getLayoutInflater().inflate(R.layout.activity_scorepublish, null);
        setContentView(rootView);
        initView();
        initListeners();
        updateScoreView(score);
        refreshScoreInfo();
        registerNetWorkListener();
    }

    /**
     * The keyboard listener shows the bottom toolbar and creates the emotion editor the first time
     * the keyboard appears; the emotion icon toggles between the editor and the keyboard.
     */
    public final void initListeners() {
        KeyboardChangeListener keyboardListener = new KeyboardChangeListener(rootView);
        keyboardListener.setKeyboardListener((isShown, heightDiff) -> ScorePublishActivity.this.onKeyboardChanged(isShown, heightDiff));
        emotionIcon.setOnClickListener(view -> ScorePublishActivity.this.onEmotionIconClick(view));
    }

    /**
     * Toggles between the emotion panel and the soft keyboard, swapping the icon to match. The
     * editor itself is created in onKeyboardChanged, so the show branch works with the editor
     * built from an earlier keyboard appearance.
     */
    private void onEmotionIconClick(View view) {
        if (emotionEditor != null && emotionEditor.isShowing()) {
            emotionEditor.dismiss();
            emotionIcon.setImageResource(R.drawable.choose_emotion);
        } else {
            if (!DialogHelper.isActivityAlive(this)) {
                return;
            }

            // The soft keyboard is hidden before the panel is shown at the bottom of the root view
            // so the two do not appear together.
            KeyboardUtils.hideSoftInput(scoreEditText);
            emotionEditor.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            emotionIcon.setImageResource(R.drawable.publish_edit_keyboard);
        }
    }

    /**
     * heightDiff is the keyboard height reported by KeyboardChangeListener. Only the first call
     * that creates the editor uses it, because initEmotionEditor ignores later heights.
     */
    private void onKeyboardChanged(boolean isShown, int heightDiff) {
        if (isShown) {
            initEmotionEditor(heightDiff);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
            if (emotionEditor != null && emotionEditor.isShowing()) {
                emotionEditor.dismiss();
            }
        }
    }

    public final void initView() {
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        emotionIcon = (ImageView) findViewById(R.id.emotionIcon);
        publishLayout = (LinearLayout) findViewById(R.id.publish_layout);
        loadingLayout = (LinearLayout) findViewById(R.id.placeholder_loading);
        backButton = (LinearLayout) findViewById(R.id.btn_actionbar_back);
        scoreStatusIcon = (ImageView) findViewById(R.id.score_status);
        scoreStatusText = (TextView) findViewById(R.id.score_status_text);
        addCommentBtn = (TextView) findViewById(R.id.add_comment_btn);
        rankStarView = (CustomScoreStarView) findViewById(R.id.rank_layout);
        rankStarView.setScore(score);
        scoreEditText = (EditText) findViewById(R.id.et_score);
        contentNumText = (TextView) findViewById(R.id.content_num);
        TextView titleText = (TextView) findViewById(R.id.tv_actionbar_title);
        scoreEditText.setHintTextColor(this.getResources().getColor(R.color.light_grey));
        addCommentBtn.setOnClickListener(this);
        backButton.setOnClickListener(this);
        scoreEditText.setOnTouchListener(this);
        rankStarView.setScoreSelectListener(this);
        // Counter and length cap for the review text.
        scoreEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A nonzero length shows the counter as "length/2000", for example "37/2000"; an
                // empty field hides it.
                int length = s.length();
                if (length > 0) {
                    contentNumText.setVisibility(View.VISIBLE);
                    contentNumText.setText(length + "/" + 2000);
                } else {
                    contentNumText.setVisibility(View.GONE);
                }
                // Text longer than 2000 characters, for example a paste that yields 2010, is cut
                // to its first 2000 characters with the cursor at the end. setText runs this
                // watcher again with length 2000, which only updates the counter.
                if (length > 2000) {
                    ToastHelper.showAlertWhenReady("不能超过" + 2000 + "个字符");
                    scoreEditText.setText(s.subSequence(0, 2000));
                    scoreEditText.setSelection(2000);
                }
            }
        });
    }

    public final void exitPage() {
        hideInputKeyBoard(scoreEditText);
        finish();
    }

    /**
     * Checks run in a fixed order: click throttle, a score chosen, text length, text content, then
     * the rate limit; the first one that fails shows a toast and stops. The click report at the
     * end is sent whenever the four validations pass, whether or not the rate limit allowed the
     * request.
     */
    public final void onSubmitClick() {
        if (!UIHelper.isClickAllowed()) {
            return;
        }
        if (score == 0) {
            ToastHelper.showAlertRes(this, R.string.please_choose_score);
            return;
        }

        String content = scoreEditText.getText().toString().trim();
        // Length is measured after trimming. Empty text is allowed, but 1 to 14 characters are
        // rejected; for example "great comic " trims to 11 characters and is refused.
        if (content.length() > 0 && content.length() < 15) {
            ToastHelper.showAlertRes(this, R.string.score_topic_length);
            return;
        }
        // Non-blank text for which StringUtil.checkValidContent returns true is refused with the
        // score_can_not_guan_shui message.
        if (!StringUtil.isBlank(content) && StringUtil.checkValidContent(content)) {
            ToastHelper.showAlertRes(this, R.string.score_can_not_guan_shui);
            return;
        }
        if (isScoreAllowed()) {
            submitScoreRequest();
        } else {
            ToastHelper.showAlertRes(this, R.string.score_frequency);
        }

        BeaconReportUtil.INSTANCE.reportOnPageClick(new ReportBean().withReporter(this).withScene("publish").withModule("publish"));
    }

    /**
     * If the score equals the one passed in, only text is sent, or nothing at all. A changed score
     * always goes to the score requests, with or without a comment.
     */
    public void submitScoreRequest() {
        //nothing change
        if (initialScore == score) {
            submitTopicOrFinish();
            return;
        }

        //update score, check if has content.
        submitScoreWithComment();

    }

    /**
     * content is stored in the field because sendCommentRequest and the finish card's description
     * read it from there.
     */
    public final void submitScoreWithComment() {
        content = scoreEditText.getText().toString().trim();
        if (!StringUtil.isBlank(content)) {
            sendCommentRequest(scoreType);
        } else {
            sendScoreRequest(scoreType);
        }
    }

    /**
     * With an unchanged score and blank text no request is made. The success path runs directly,
     * which still counts toward the rate limit and finishes the page.
     */
    public final void submitTopicOrFinish() {
        content = scoreEditText.getText().toString().trim();
        if (!StringUtil.isBlank(content)) {
            sendTopicRequest();
        } else {
            onScoreSubmitStart();
        }
    }



    /**
     * Any change in network status retries the grade-info load; refreshScoreInfo decides whether
     * it actually runs.
     */
    @Override
    public void netWorkChange(int status) {
        refreshScoreInfo();
    }

    /**
     * The grade-info load runs only for scoreType 1, only while the network is available, and only
     * until showScoreSelected has set scored.
     */
    public final void refreshScoreInfo() {
        if (scoreType == 1 && NetWorkManager.getInstance().isNetworkAvailable() && !scored) {
            presenter.loadGradeRight(targetId);
        }
    }

    public final void registerNetWorkListener() {
        NetWorkManager.getInstance().addNetWorkChangeListener(this);
    }

    public final void unregisterNetWorkListener() {
        NetWorkManager.getInstance().removeNetWorkChangeListener(this);
    }

    /**
     * Called by the star view when the user picks a score. The icon, the status text and the score
     * field change together. Nothing happens if the status views are not bound yet.
     */
    @Override
    public void onScoreSelected(int score) {
        if (scoreStatusIcon == null || scoreStatusText == null) {
            return;
        }
        scoreStatusIcon.setImageResource(getScoreIcon(score));
        scoreStatusText.setText(getScoreText(score));
        this.score = score;
    }

    @Override
    public void onScoreReset() {

    }

    /**
     * Only the even values 2, 4, 6, 8 and 10 have their own icon. Any other value, including 0 or
     * an odd score, gets the common icon.
     */
    public final int getScoreIcon(int score) {
        int id = R.drawable.score_star_common;
        switch (score) {
            case 2:
                id = R.drawable.score_star_bad;
                break;
            case 4:
                id = R.drawable.score_star_sad;
                break;
            case 6:
                id = R.drawable.score_star_common;
                break;
            case 8:
                id = R.drawable.score_star_good;
                break;
            case 10:
                id = R.drawable.score_star_best;
                break;
        }
        return id;
    }

    /**
     * Same mapping as getScoreIcon: 2, 4, 6, 8 and 10 get their own label and every other value
     * gets the default label.
     */
    public final String getScoreText(int score) {
        String str = "一般";
        switch (score) {
            case 2:
                str = "糟糕";
                break;
            case 4:
                str = "失望";
                break;
            case 6:
                str = "还行";
                break;
            case 8:
                str = "超棒";
                break;
            case 10:
                str = "完美";
                break;
        }
        return str;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_comment_btn) {
            onSubmitClick();
        } else if (v.getId() == R.id.btn_actionbar_back) {
            exitPage();
        }
    }

    /**
     * Completion handler. It is called by the presenter and also directly by submitTopicOrFinish
     * when there is nothing to send. It restores the layout, shows a toast, posts
     * ScoreSuccessEvent and, for comics, opens the finish card. It then increments the rate-limit
     * counter and stamps the send time before closing.
     */
    @Override
    public void onScoreSubmitStart() {
        showPublishLayout();
        ToastHelper.showAlertRes(this, R.string.success_grade);
        hideInputKeyBoard(scoreEditText);
        EventBus.getDefault().post(new ScoreSuccessEvent(score, targetId, scoreFrom, hasInitialScore));
        if (scoreType == 1) {
            //自己修改二级类型评分缓存
            int temp = ComicScoreInfoFacade.instance.getScoreOfType(targetId, ComicScoreInfoFacade.instance.getTypeTwo());
            // The type-two cache entry is overwritten with 0 only when its stored value is below
            // 0; a non-negative value is left alone.
            if (temp < 0) {
                ComicScoreInfoFacade.instance.saveScore(targetId, 0, ComicScoreInfoFacade.instance.getTypeTwo());
            }
        }
        if (scoreType == 1) {
            startFinishActivity();
        }

        int count = SharedPreferencesUtil.getLastScoreSendCount();
        LogUtil.debugWithTag("ScorePublishActivity", "addScoreSuccess count = " + count);
        SharedPreferencesUtil.setLastScoreSendCount(count + 1);
        SharedPreferencesUtil.setLastScoreSendTime(System.currentTimeMillis());
        ScorePublishActivity.this.finish();
    }

    /**
     * Presenter callback carrying grade info. Setting scored stops further refreshScoreInfo loads.
     * For comics where no score has been picked yet, it shows an ordinal line, adding 1 when there
     * was no incoming score (for example 4 becomes "第5部"). The presenter's user grade is then
     * applied, and if that grade is above 0, updateScoreView replaces the ordinal line with the
     * grade label.
     */
    @Override
    public void showScoreSelected(int score) {
        scored = true;
        if (scoreStatusText != null && this.score <= 0 && scoreType == 1) {
            if (!hasInitialScore) {
                score += 1;
            }
            scoreStatusText.setText("这是你的第" + score + "部评分漫画");
            scoreStatusText.setTextColor(getResources().getColor(R.color.text_color_c));
        }
        int tmpScore = presenter.getUserGrade();
        updateScoreView(tmpScore);
    }

    /**
     * Builds the result card and serialises it to JSON with GsonUtil. The JSON goes into a nested
     * Bundle under the keys defined by ScorePublishFinishActivity. For a first-time score the
     * total is the presenter's count plus 1, for example 11 when the presenter reports 10.
     */
    public final void startFinishActivity() {
        ComicGradeCardDataBean cardData = new ComicGradeCardDataBean();
        cardData.setTargetID(targetId);
        cardData.setTargetType(scoreType);
        cardData.setGrade(score);
        cardData.setTagId(getTagId());
        cardData.setTotalCount(hasInitialScore ? presenter.getTotalCount() : presenter.getTotalCount() + 1);
        cardData.setDescription(content);
        String dataString = GsonUtil.toJson(cardData);

        Bundle dataBundle = new Bundle();
        dataBundle.putString(ScorePublishFinishActivity.Companion.getDataContentKey(), dataString);
        Intent intent = new Intent(this, ScorePublishFinishActivity.class);
        intent.putExtra(ScorePublishFinishActivity.Companion.getBundleKey(), dataBundle);
        startActivity(intent);
    }

    /**
     * A message from the server is shown when it is present; otherwise the generic fail_grade text
     * is used.
     */
    @Override
    public void showScoreError(String errMsg) {
        showPublishLayout();
        hideInputKeyBoard(scoreEditText);
        if (!StringUtil.isEmptyOrNullString(errMsg)) {
            ToastHelper.showAlertToast(this, errMsg);
        } else {
            ToastHelper.showAlertRes(this, R.string.fail_grade);
        }
    }

    /**
     * Values of 0 or below are ignored, so a missing intent score or user grade leaves the empty
     * stars and the placeholder text untouched.
     */
    public final void updateScoreView(int score) {
        if (score > 0) {
            this.score = score;
            rankStarView.setScore(score);
            scoreStatusIcon.setImageResource(getScoreIcon(score));
            scoreStatusText.setText(getScoreText(score));
            scoreStatusText.setTextColor(getResources().getColor(R.color.text_color_3));
        }
    }

    public void showPublishLayout() {
        if (publishLayout != null) {
            publishLayout.setVisibility(View.VISIBLE);
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The positive button's listener has no extra action here.
     */
    @Override
    public void showScoreLoading() {
        DialogHelper.showRatingDialog(this, presenter.getDescription(), presenter.getTip(), presenter.getQqHead(), new CommonDialog.OnPositiveBtnClickListener() {
            @Override
            public void onClick() {

            }
        });
    }

    /**
     * For comics, this writes the hide display flag into the cached grade info for this target.
     */
    @Override
    public void hideScoreLoading() {
        if (scoreType == 1) {
            ComicScoreInfoFacade.instance.saveGrade(targetId, GradeInfo.Companion.getGRADE_INFO_DISPLAY_HIDE());
        }
    }

    /**
     * The positive button opens the presenter's weekly-task action and then closes the page; the
     * negative button only closes it.
     */
    @Override
    public void showScoreSuccess() {
        DialogHelper.showUpgradeDialog(this, presenter.getDescription(), presenter.getTip(), presenter.getQqHead(),
                new CommonDialog.OnPositiveBtnClickListener() {
                    @Override
                    public void onClick() {
                        jumpToAction();
                        finish();
                    }
                }, new CommonDialog.OnNegativeBtnClickListener() {
                    @Override
                    public void onClick() {
                        finish();
                    }
                });
    }

    /**
     * Nothing happens when the weekly task cannot be converted to a jump action.
     */
    public final void jumpToAction() {
        ViewAction action = presenter.getWeeklyTask();
        ViewJumpAction jumpAction = DynamicViewBase.toViewJumpAction(action);
        if (jumpAction != null) {
            jumpAction.startToJump(getActivity(), jumpAction, getFromId(""));
        }
    }

    /**
     * Removes the network listener added at the end of onNewCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterNetWorkListener();
    }

    /**
     * The keyboard is shown when the finger lifts. Returning false lets the EditText handle the
     * touch itself, such as placing the cursor.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            showInputKeyBoard(scoreEditText);
        }
        return false;
    }

    /**
     * Sends a score with no text; used when the score changed and the text is blank.
     */
    public void sendScoreRequest(int scoreType) {
        presenter.addScore(targetId, score, String.valueOf(scoreType));
    }

    /**
     * Used when only the text is new. Comics post a topic with extra type "3", the score as extra
     * info and the tag id; other types post a novel comment.
     */
    public void sendTopicRequest() {
        content = scoreEditText.getText().toString().trim();
        if (scoreType == 1) {
            PublishTopicParams params = new PublishTopicParams();
            params.setExtraType("3");
            params.setContent(content);
            params.setExtraInfo(String.valueOf(score));
            params.setTagId(getTagId());
            presenter.addTopic(params);
        } else {
            presenter.addNovelComment(targetId, content);
        }
    }

    /**
     * Used when both the score and the text are new; content was stored by submitScoreWithComment
     * just before this call.
     */
    public void sendCommentRequest(int scoreType) {
        if (scoreType == 1) {
            presenter.addComicScoreAndComment(targetId, String.valueOf(scoreType), score, String.valueOf(1), "3", content, String.valueOf(score), getTagId());
        } else {
            presenter.addNovelScoreAndComment(targetId, String.valueOf(scoreType), score, content);
        }
    }

    @Override
    public String getReportPageId() {
        return "ScorePage";
    }

    /**
     * The editor is created only once, so its size comes from the first keyboard height reported.
     */
    public final void initEmotionEditor(int height) {
        if (emotionEditor == null) {
            emotionEditor = new EmotionEditor(this, scoreEditText, height);
            emotionEditor.setContentSize(ContentSize.CONTENT);
        }
    }
}
