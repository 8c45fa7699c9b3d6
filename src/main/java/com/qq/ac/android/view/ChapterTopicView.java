/*
 * Shows a chapter's comment panel inside the reading activity: the chapter praise count, a
 * month-ticket entry, a preview list of comments, a send-comment entry and an optional lottery
 * card, in one of two inflated layouts. setMsg is the central render pass. It merges the local
 * counter database's praised flag into lastTopicInfo, fills the praise and count texts, picks one
 * of four list states, and re-arms a one-shot layout listener that sizes the container and toggles
 * the count row. Clicks go through onClick to the praise, ticket, more-comments and send actions,
 * which may open login and log a click report tagged with getItenExt. While attached, the view
 * listens for new comments on RxBus, login changes by broadcast and praise events on EventBus,
 * updating lastTopicInfo in place before redrawing.
 */
package com.qq.ac.android.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.ChapterLastTopicInfo;
import com.qq.ac.android.bean.CounterBean;
import com.qq.ac.android.bean.Picture;
import com.qq.ac.android.bean.Topic;
import com.qq.ac.android.bean.enumstate.LoginBroadcastState;
import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.bean.httpresponse.ComicViewConfResponse;
import com.qq.ac.android.bean.httpresponse.TopicAddResponse;
import com.qq.ac.android.community.IndentationCardView;
import com.qq.ac.android.community.TopicIndentationCardView;
import com.qq.ac.android.eventbus.event.PraiseRefreshEvent;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.DialogHelper;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.library.manager.BroadcastManager;
import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.library.manager.PublishPermissionManager;
import com.qq.ac.android.library.manager.ThreadManager;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.library.manager.usertask.UserTaskHelper;
import com.qq.ac.android.model.counter.CounterDBImpl;
import com.qq.ac.android.presenter.TopicAddPraisePresenter;
import com.qq.ac.android.report.beacon.BeaconReportUtil;
import com.qq.ac.android.report.beacon.ReportBean;
import com.qq.ac.android.report.report.IReport;
import com.qq.ac.android.thirdlibs.rxbus.RxBus;
import com.qq.ac.android.topic.chapterlottery.ChapterLotteryView;
import com.qq.ac.android.topic.chapterlottery.ChapterLotteryViewModel;
import com.qq.ac.android.utils.FullScreenUtil;
import com.qq.ac.android.utils.GsonUtil;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.utils.TraceUtil;
import com.qq.ac.android.utils.UgcUtil;
import com.qq.ac.android.view.activity.BaseActionBarActivity;
import com.qq.ac.android.view.activity.BaseReadingActivity;
import com.qq.ac.android.view.interfacev.IReadingMenuListener;
import com.qq.ac.android.view.themeview.ThemeTextView;

import java.io.IOException;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The host activity must also be a BaseReadingActivity for setMsg, an IReport for the list cards
 * and a FragmentActivity for the send dialog, because those casts are made without checks.
 */
public class ChapterTopicView extends LinearLayout implements View.OnClickListener {
    private Activity activity;
    private ComicViewPager.OnRangeClickListener rangeClickListener;
    private ChapterLotteryViewModel lotteryViewModel;
    private ViewStub lotteryStub;
    private ChapterLotteryView lotteryView;
    private ViewGroup topicContainer;
    private LinearLayout praiseLayout;
    private ImageView praiseIcon;
    private ThemeTextView praiseCount;
    private LinearLayout ticketLayout;
    private LinearLayout topicListLayout;
    private View topicCountLayout;
    private TextView topicCountMsg;
    private View sendLayout;
    private View sendEdit;
    private ChapterTopicStateView stateView;
    private ImageView hostAvatar;
    /**
     * Fed by handleTouch from the comment list's touch listener; its listener maps confirmed
     * single taps to click zones.
     */
    private GestureDetector gestureDetector;
    /**
     * Created anew on every setMsg call, so it stays null until the first render; praiseChapter
     * writes through it.
     */
    private CounterDBImpl counterDb;
    /**
     * Time of the last single tap that was forwarded; starts at 0 so the first tap always passes
     * the 500 ms check.
     */
    private long lastClickTime = 0;
    /**
     * Pool of comment card views; null when built with the second constructor, in which case cards
     * are created fresh and dropped on clear.
     */
    private ChapterTopicPreload preload;
    private String comicId;
    private View backgroundView;
    public Picture picture;
    /**
     * Alias of picture.lastTopicInfo, reset by setData and the second constructor, then changed in
     * place by the praise, add-comment and praise-event handlers.
     */
    ChapterLastTopicInfo lastTopicInfo;
    /**
     * 1为卷轴布局，2为竖向布局
     */
    private int layoutStyle;
    /**
     * Also yields the flag 1 or 0 that is appended to report item ids and passed to the send
     * dialog.
     */
    private boolean lotteryEnabled = false;
    /**
     * Registered on attach and unregistered on detach; after a login it shows the current user's
     * avatar, and after a logout, or when the user has no avatar URL, it hides it.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!TextUtils.equals(intent.getAction(), "com.qq.ac.intent.action.ACTION_USER_LOGIN")) {
                return;
            }

            LoginBroadcastState loginBroadcastState = (LoginBroadcastState) intent.getSerializableExtra("state");
            // A broadcast without a state extra leaves the avatar unchanged.
            if (loginBroadcastState == null) {
                return;
            }

            if (LoginBroadcastState.LOGIN_SUCCESS == loginBroadcastState) {
                LoginManager manager = LoginManager.INSTANCE;
                if (!TextUtils.isEmpty(manager.getQqHead())) {
                    ImageLoaderHelper.getDefault().loadImage(getContext(), manager.getQqHead(), hostAvatar);
                    hostAvatar.setVisibility(VISIBLE);
                } else {
                    hostAvatar.setVisibility(GONE);
                }
            } else if (LoginBroadcastState.LOGOUT == loginBroadcastState) {
                hostAvatar.setVisibility(GONE);
            }
        }
    };

    /**
     * Leaves picture and lastTopicInfo unset and does not render, so setData must run before
     * anything reads picture.
     */
    public ChapterTopicView(Activity activity, String comicId, int style, ChapterTopicPreload preload) {
        super(activity);

        this.activity = activity;
        this.comicId = comicId;
        this.layoutStyle = style;

        this.preload = preload;
        initViews();
    }

    /**
     * Always uses the vertical layout with no card pool; picture must be non-null because its
     * topic info is read and setMsg renders at once.
     */
    public ChapterTopicView(Activity activity, String comicId, Picture picture, ComicViewPager.OnRangeClickListener listener, boolean lotteryEnabled) {
        super(activity);
        this.activity = activity;
        this.comicId = comicId;
        this.layoutStyle = 2;
        this.picture = picture;
        this.lotteryEnabled = lotteryEnabled;
        this.rangeClickListener = listener;
        this.lastTopicInfo = picture.lastTopicInfo;
        initViews();
        setMsg();
    }

    /**
     * Feeds every list touch to the gesture detector but returns false, so the list and its cards
     * still handle the event themselves.
     */
    private boolean handleTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return false;
    }

    /**
     * Background taps open the catalog only when the host activity implements
     * IReadingMenuListener; otherwise they do nothing.
     */
    private void onBackgroundClick(View v) {
        if (activity instanceof IReadingMenuListener) {
            ((IReadingMenuListener) activity).onMenuCatalogClick();
        }
    }

    /**
     * Receives the lottery view model's author event value: null hides the card, anything else
     * binds it with the current chapter id and shows it.
     */
    private void showAuthorEvent(ComicViewConfResponse.AuthorEventConf authorEventConf) {
        if (authorEventConf != null) {
            lotteryView.setMtaLastChapterId(getChapterId());
            lotteryView.setData(authorEventConf);
            lotteryView.setVisibility(VISIBLE);
        } else {
            lotteryView.setVisibility(GONE);
        }

    }

    /**
     * Handles new-comment JSON from RxBus; a message that fails to parse is ignored.
     */
    private void onTopicAdded(String msg) {
        TopicAddResponse.AddTopic addTopic = GsonUtil.fromJson(msg, TopicAddResponse.AddTopic.class);
        if (addTopic == null) {
            return;
        }

        // The chapter ids must match exactly; a null chapterId in the message is rejected before
        // equals is called.
        if (picture == null || lastTopicInfo == null
                || addTopic.chapterId == null || !addTopic.chapterId.equals(getChapterId())) {
            // 不是本章的topic
            return;
        }

        Topic topic = new Topic();
        topic.content = addTopic.msg;
        topic.hostQq = addTopic.hostQq;
        topic.topicId = addTopic.topicId;
        topic.qqHead = addTopic.qqHead;
        topic.nickName = addTopic.nickName;
        // Membership states and avatar frame come from the current login, not from the message.
        LoginManager manager = LoginManager.INSTANCE;
        topic.vClubState = manager.getVClubState();
        topic.vClubYearState = manager.getVClubYearState();
        topic.comicFansAction = addTopic.comicFansAction;
        topic.setComicAuthorUin(lastTopicInfo.getTagId(), addTopic.getComicAuthor());
        topic.avatarBox = manager.getAvatarBox();
        topic.attach = addTopic.attach;

        // The total is bumped and the new comment goes first, then setMsg redraws the count text
        // and the list from lastTopicInfo.
        lastTopicInfo.chapterTopicNum++;
        lastTopicInfo.addTopic(0, topic);

        setMsg();
    }

    /**
     * Undoes what sendComment did for the dialog: full screen is restored and the send bar shown
     * again, which in the roll layout was never hidden.
     */
    private void onSendDialogDismiss(DialogInterface dialog) {
        FullScreenUtil.companion.enterFullScreen((Activity) getContext());
        sendLayout.setVisibility(VISIBLE);
    }

    /**
     * Returns an empty string rather than null when no picture or detail id is bound, so callers
     * can concatenate and compare it without null checks.
     */
    private String getChapterId() {
        return picture != null && picture.getDetailId() != null
                ? picture.getDetailId().getChapterId()
                : "";
    }

    /**
     * The praise is optimistic: the request runs in the background and success is shown at once,
     * with the local flag, count, counter record and icon updated without waiting for the reply.
     * isPraised makes every tap after the first a no-op.
     */
    private void praiseChapter() {
        if (LoginManager.INSTANCE.isLoggedIn()) {
            if (lastTopicInfo == null || lastTopicInfo.isPraised) {
                return;
            }

            sendLikeRequest();
            ToastHelper.showCurrentToastRes(R.string.praise_success);

            lastTopicInfo.isPraised = true;
            lastTopicInfo.chapterGoodNum = lastTopicInfo.chapterGoodNum + 1;

            // Storing the praise in the counter database lets the next setMsg, which ORs the
            // stored flag in, keep the chapter shown as praised. counterDb is only assigned in
            // setMsg, so this relies on a render having happened.
            CounterDBImpl counter = counterDb;
            String comicId = picture.getDetailId().getComicId();
            String lastChapterId = picture.getDetailId().getChapterId();
            counter.updateCounter(comicId, lastChapterId, lastTopicInfo.chapterGoodNum, 0, lastTopicInfo.isPraised,
                    CounterBean.Type.CHAPTER);

            praiseIcon.setImageResource(R.drawable.chapter_praise_icon_unable);
            praiseCount.setTextType(2);
            String praiseText = StringUtil.formatCountWan(lastTopicInfo.chapterGoodNum);
            praiseCount.setText(praiseText.equals("0") ? "赞" : praiseText);

            //埋点上报
            if (activity != null && activity instanceof IReport) {
                // Sent only when the host activity implements IReport; the item id is the chapter
                // id plus the lottery flag.
                BeaconReportUtil.INSTANCE.reportOnPageClick(new ReportBean()
                        .withReporter((IReport) activity)
                        .withScene("chapterTopic")
                        .withModule("comic_like")
                        .withItemId(getItenExt())
                );
            }
        } else {
            UIHelper.openLogin(getContext());
        }
    }

    /**
     * The gates run in order: UGC topic editing switch, publish permission with its own tip,
     * login, then whether the activity is still alive. The first gate that fails ends the call.
     */
    private void sendComment() {
        if (!UgcUtil.INSTANCE.checkEditEnabledOrToast(UgcUtil.UgcType.UGC_TOPIC)) {
            return;
        }

        PublishPermissionManager manager = PublishPermissionManager.instance;
        if (!manager.isEditAllowed()) {
            manager.checkPermissionWithTip(activity, "发表评论");
            return;
        }

        if (!LoginManager.INSTANCE.isLoggedIn()) {
            UIHelper.openLogin(getContext());
            return;
        }

        if (!DialogHelper.isActivityAlive((Activity) getContext())) {
            return;
        }

        // The lottery switch is passed as 1 or 0, the same value getLotteryFlag gives.
        ReadingSendTopicDialog dialog = new ReadingSendTopicDialog(
                (Activity) getContext(),
                picture.getDetailId().getComicId(),
                picture.getDetailId().getChapterId(),
                lotteryEnabled ? 1 : 0,
                getItenExt()
        );
        // Only the vertical layout hides its send bar while the dialog is up; onSendDialogDismiss
        // shows it again.
        if (layoutStyle == 2) {
            sendLayout.setVisibility(GONE);
        }
        dialog.showDialog(((FragmentActivity) getContext()).getSupportFragmentManager());
        // Attached after showDialog; on dismiss it restores full screen and the send bar.
        dialog.setOnDismissListener(this::onSendDialogDismiss);

        //埋点上报
        if (activity != null && activity instanceof IReport) {
            BeaconReportUtil.INSTANCE.reportOnPageClick(new ReportBean()
                    .withReporter((IReport) activity)
                    .withScene("chapterTopic")
                    .withModule("comment")
                    .withItemId(getItenExt())
            );
        }
    }

    /**
     * With no network, a warning is shown and nothing else happens. When not logged in, login
     * opens and the method returns before the click report, so only an opened vote dialog is
     * reported.
     */
    private void openTicketDialog() {
        if (!NetWorkManager.getInstance().isNetworkAvailable()) {
            ToastHelper.showCurrentWarningRes(R.string.no_network_please_check);
            return;
        }

        if (LoginManager.INSTANCE.isLoggedIn()) {
            DialogHelper.showMonthTicketVoteDialog((Activity) getContext(), null, comicId, "ChapterTopicPage");
        } else {
            UIHelper.openLogin(getContext());
            return;
        }

        //埋点上报
        if (activity != null && activity instanceof IReport) {
            BeaconReportUtil.INSTANCE.reportOnPageClick(new ReportBean()
                    .withReporter((IReport) activity)
                    .withScene("chapterTopic")
                    .withModule("ticket")
                    .withItemId(getItenExt())
            );
        }
    }

    /**
     * Opens the full comment list for this comic and chapter, passing the lottery switch and the
     * report item id.
     */
    private void openMoreTopics() {
        UIHelper.openChapterTopicList(
                (Activity) getContext(),
                comicId,
                getChapterId(),
                lotteryEnabled,
                getItenExt()
        );

        //埋点上报
        if (activity != null && activity instanceof IReport) {
            BeaconReportUtil.INSTANCE.reportOnPageClick(new ReportBean()
                    .withReporter((IReport) activity)
                    .withScene("chapterTopic")
                    .withModule("more")
                    .withItemId(getItenExt())
            );
        }
    }

    /**
     * Builds a report item id of the form chapterId_flag. For chapter "88" with lottery on it is
     * "88_1", and with no picture bound it is "_0".
     */
    private String getItenExt() {
        return getChapterId() + "_" + getLotteryFlag();
    }

    /**
     * Assigns the event's count to every topic whose id matches case-insensitively rather than
     * adding to it; an empty id matches nothing. Every card then has refreshAuthorTag called,
     * whether or not its topic changed.
     */
    private void updateTopicGoodCount(String topicId, int praiseChangeCount) {
        if (lastTopicInfo == null) {
            return;
        }
        for (Topic topic : lastTopicInfo.getChapterTopicList()) {
            if (!TextUtils.isEmpty(topicId)) {
                if (topic.topicId.equalsIgnoreCase(topicId)) {
                    topic.goodCount = praiseChangeCount;
                }
            }
        }

        int viewCount = topicListLayout.getChildCount();
        for (int i = 0; i < viewCount; i++) {
            View view = topicListLayout.getChildAt(i);
            if (view instanceof TopicIndentationCardView) {
                ((TopicIndentationCardView) view).refreshAuthorTag();
            }
        }
    }

    /**
     * Cards go back to the preload pool before removal so later renders can reuse them. The state
     * view is simply detached, which lets the empty and loading states add it again, since a view
     * can have only one parent.
     */
    private void clearTopicViews() {
        for (int i = 0; i < topicListLayout.getChildCount(); i++) {
            View child = topicListLayout.getChildAt(i);
            if (child instanceof TopicIndentationCardView) {
                if (preload != null) {
                    preload.recycleCardView((TopicIndentationCardView) child);
                }
            }
        }
        topicListLayout.removeAllViews();
    }

    /**
     * Reports per-item exposure: child i is paired with topic i. A card is reported only if part
     * of it is on screen and the activity has not yet recorded that topic id, which is then
     * recorded so each topic reports once per activity.
     */
    public void reportVisibleTopics() {
        if (activity != null && activity instanceof IReport) {
            if (lastTopicInfo != null
                    && lastTopicInfo.getChapterTopicList() != null
                    && !lastTopicInfo.getChapterTopicList().isEmpty()) {
                Rect bounds = new Rect();
                int childCount = topicListLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childView = topicListLayout.getChildAt(i);
                    String topicId = lastTopicInfo.getChapterTopicList().get(i).topicId;
                    if (((BaseActionBarActivity) activity).checkIsNeedReport(topicId) &&
                            childView instanceof TopicIndentationCardView &&
                            childView.getGlobalVisibleRect(bounds)) {
                        ((TopicIndentationCardView) childView).reportAtPosition(i);
                        ((BaseActionBarActivity) activity).addAlreadyReportId(topicId);
                    }
                }
            }
        }
    }

    /**
     * Sends module-level exposure whenever the chapter has at least one topic; unlike
     * reportVisibleTopics it does not check what is on screen.
     */
    public void reportTopicExposure() {
        if (activity != null && activity instanceof IReport) {
            if (lastTopicInfo != null
                    && lastTopicInfo.getChapterTopicList() != null
                    && !lastTopicInfo.getChapterTopicList().isEmpty()) {
                BeaconReportUtil.INSTANCE.reportOnPageMod(new ReportBean()
                        .withReporter((IReport) activity)
                        .withScene("chapterTopic")
                        .withItemId(getItenExt())
                );
            }
        }
    }

    /**
     * The listener removes itself on the first layout pass, and setMsg adds a fresh one on every
     * call. Only a MaxHeightLinearLayout container is sized; after that a measure-change listener
     * keeps the count row in sync.
     */
    private void listenGlobalLayout() {
        topicContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LogUtil.infoWithTag("ChapterTopicView", "onGlobalLayout: ");
                topicContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (topicContainer instanceof MaxHeightLinearLayout) {
                    if (layoutStyle == 2) {
                        setupMaxHeight();
                    } else {
                        refreshCountLayout();
                    }
                    ((MaxHeightLinearLayout) topicContainer).setMeasureChangedListener(changed -> updateCountVisibility());
                }
            }
        });
    }

    /**
     * Rebuilds the list from scratch. Old cards are recycled, then one card per topic is taken
     * from the pool or created, added, configured without author or reply rows, and bound with its
     * list index.
     */
    private void showTopicList() {
        TraceUtil.beginTrace("setChapterTopic");
        clearTopicViews();
        IndentationCardView.Config config = new IndentationCardView.Config();
        config.setShowAuthor(false);
        config.setShowReply(false);
        int index = 0;
        for (Topic topic : lastTopicInfo.getChapterTopicList()) {
            TopicIndentationCardView topicCardView;
            if (preload != null) {
                topicCardView = preload.obtainCardView();
            } else {
                topicCardView = new TopicIndentationCardView(getContext());
            }
            topicListLayout.addView(topicCardView);
            topicCardView.setPageFrom(0);
            topicCardView.setMtaInfo((IReport) activity, "chapterTopic", getItenExt());
            topicCardView.setConfig(config);
            // A praise toggle on a card sends the praise request, records a user task and posts a
            // PraiseRefreshEvent, which comes back through refreshPraiseRefreshEvent on the main
            // thread to update the stored counts.
            topicCardView.setCallback(new TopicIndentationCardView.Callback() {
                @Override
                public void onPraiseChanged(Topic topic, boolean praised, int position) {
                    if (topic == null || TextUtils.isEmpty(topic.topicId)) {
                        return;
                    }
                    TopicAddPraisePresenter.INSTANCE.addPraise(topic.topicId, topic.targetType, null, praised);
                    UserTaskHelper.onAddGood(activity);
                    EventBus.getDefault().post(new PraiseRefreshEvent(topic.topicId, position, 1));
                }
            });
            topicCardView.setMsg(topic, -1, index, lastTopicInfo.getTagId());
            index++;
        }

        TraceUtil.endTrace();
    }

    /**
     * Fake empty keeps the count row visible, while loading and true empty hide it.
     */
    private void showFakeEmpty() {
        topicCountLayout.setVisibility(VISIBLE);
        clearTopicViews();
        topicListLayout.addView(stateView);
        stateView.setFakeEmpty();
    }

    /**
     * Loading shares the single stateView with both empty states; clearTopicViews detaches it
     * first so it can be added here.
     */
    private void showLoading() {
        topicCountLayout.setVisibility(GONE);
        clearTopicViews();
        topicListLayout.addView(stateView);
        stateView.setLoading();
    }

    private void refreshCountLayout() {
        updateCountVisibility();
    }

    /**
     * Vertical layout only. Once the lottery card has its measured height, the container cap
     * becomes the original cap minus that height, e.g. 1200 − 300 = 900 px, then the container is
     * remeasured and the count row updated. Without a lottery view the cap stays as it is.
     */
    private void setupMaxHeight() {
        if (lotteryView != null) {
            lotteryView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    lotteryView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int lotteryViewHeight = lotteryView.getMeasuredHeight();
                    ((MaxHeightLinearLayout) topicContainer).setMaxHeight(
                            (((MaxHeightLinearLayout) topicContainer).getOriginalMaxHeight() - lotteryViewHeight)
                    );
                    ((MaxHeightLinearLayout) topicContainer).remeasure();
                    topicContainer.requestLayout();
                    updateCountVisibility();
                }
            });
        } else {
            updateCountVisibility();
        }
    }

    /**
     * The count row is shown only while the container sits at its cap; below the cap it is hidden.
     */
    private void updateCountVisibility() {
        if (((MaxHeightLinearLayout) topicContainer).isAtMaxHeight()) {
            topicCountLayout.setVisibility(VISIBLE);
        } else {
            topicCountLayout.setVisibility(GONE);
        }
    }

    private void showTrueEmpty() {
        topicCountLayout.setVisibility(GONE);
        clearTopicViews();
        topicListLayout.addView(stateView);
        stateView.setTureEmpty();
    }

    /**
     * Runs on the shared thread pool; a successful reply also records a good-action user task. Any
     * exception is printed and swallowed.
     */
    private void sendLikeRequest() {
        ThreadManager.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("comic_id", picture.getDetailId().getComicId());
                    params.put("chapter_id", picture.getDetailId().getChapterId());

                    final String requestUrl = RequestHelper.buildUrl("Chapter/addChapterLike");

                    try {
                        // A form POST of the comic and chapter ids to the chapter-like endpoint.
                        BaseResponse response = (BaseResponse) RequestHelper.postFormObject(requestUrl, params, BaseResponse.class);
                        if (response != null) {
                            if (response.isSuccess()) {
                                if (comicId != null) {
                                    UserTaskHelper.onAddGood((Activity) getContext());
                                }
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns null, not an empty string, when nothing is bound, unlike getChapterId.
     */
    public String getReportId() {
        return picture != null && picture.getDetailId() != null
                ? picture.getDetailId().getId()
                : null;
    }

    private void hideLotteryView() {
        if (lotteryView != null) {
            lotteryView.setVisibility(GONE);
        }
    }

    /**
     * layoutStyle must be 1 or 2 before this runs, since only those values inflate the views
     * looked up below. The background view may be absent from the inflated layout, hence its null
     * check.
     */
    public void initViews() {
        if (layoutStyle == 1) {
            LayoutInflater.from(getContext()).inflate(R.layout.layout_chapter_topic_roll, this);
        } else if (layoutStyle == 2) {
            LayoutInflater.from(getContext()).inflate(R.layout.layout_chapter_topic_vertical, this);
        }

        lotteryStub = (ViewStub) findViewById(R.id.view_stub_lottery);
        topicContainer = (ViewGroup) findViewById(R.id.topic_layout);
        praiseLayout = (LinearLayout) findViewById(R.id.praise_layout);
        praiseIcon = (ImageView) findViewById(R.id.praise_icon);
        praiseCount = (ThemeTextView) findViewById(R.id.praise_count);
        ticketLayout = (LinearLayout) findViewById(R.id.ticket_layout);
        topicListLayout = (LinearLayout) findViewById(R.id.chapter_topic_layout);
        topicCountLayout = findViewById(R.id.topic_count_layout);
        topicCountMsg = (TextView) findViewById(R.id.topic_count_msg);
        sendLayout = findViewById(R.id.layout_send);
        sendEdit = findViewById(R.id.send_edit);
        hostAvatar = (ImageView) findViewById(R.id.iv_host);
        backgroundView = findViewById(R.id.back_background);

        // A single state view is reused for loading and both empty states.
        stateView = new ChapterTopicStateView(getContext());

        praiseLayout.setOnClickListener(this);
        ticketLayout.setOnClickListener(this);
        topicCountMsg.setOnClickListener(this);
        sendEdit.setOnClickListener(this);

        gestureDetector = new GestureDetector(getContext(), new GestureListener());
        // Touches on the list reach the gesture detector first; GestureListener turns confirmed
        // taps into range clicks.
        topicListLayout.setOnTouchListener(this::handleTouch);
        if (backgroundView != null) {
            backgroundView.setOnClickListener(this::onBackgroundClick);
        }
    }

    /**
     * Each subscription made here is undone in onDetachedFromWindow, so repeated attach and detach
     * cycles keep one registration each.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        RxBus.getInstance().subscribe(this, 60, this::onTopicAdded);
        BroadcastManager.registerUserLogin(getContext(), loginReceiver);
        EventBus.getDefault().register(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.praise_layout:
                praiseChapter();
                break;
            case R.id.ticket_layout:
                openTicketDialog();
                break;
            case R.id.topic_count_msg:
                openMoreTopics();
                break;
            case R.id.send_edit:
                sendComment();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BroadcastManager.unregisterReceiver(getContext(), loginReceiver);
        RxBus.getInstance().unsubscribe2(this, 60);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Inflates the lottery stub at most once. The view model is scoped to the activity, and its
     * author event LiveData is observed with the activity as owner. Later calls do not observe
     * again; they only replay the current value if there is one.
     */
    private void initLottery() {
        if (lotteryStub != null && lotteryView == null) {
            lotteryView = (ChapterLotteryView) lotteryStub.inflate();
        }

        if (activity instanceof FragmentActivity && lotteryViewModel == null) {
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            lotteryViewModel = new ViewModelProvider(fragmentActivity).get(ChapterLotteryViewModel.class);
            lotteryViewModel.getAuthorEventLiveData().observe(fragmentActivity, authorEventConf -> {
                showAuthorEvent(authorEventConf);
            });
        } else if (lotteryViewModel != null && lotteryViewModel.getAuthorEventLiveData().getValue() != null) {
            showAuthorEvent(lotteryViewModel.getAuthorEventLiveData().getValue());
        }
    }

    /**
     * 1 with the lottery enabled, 0 without; used in report item ids.
     */
    private int getLotteryFlag() {
        return lotteryEnabled ? 1 : 0;
    }


    // 吐槽点赞结果返回
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPraiseRefreshEvent(PraiseRefreshEvent event) {
        // EventBus delivers PraiseRefreshEvent here on the main thread while the view is
        // registered between attach and detach.
        updateTopicGoodCount(event.getTopicId(), event.getGoodCount());
    }

    /**
     * Rebinds the view to another chapter's data and redraws; data must not be null, because its
     * topic info is read.
     */
    public void setData(String comicId, Picture data, boolean lotteryEnabled) {
        this.comicId = comicId;
        this.picture = data;
        this.lotteryEnabled = lotteryEnabled;
        this.lastTopicInfo = data.lastTopicInfo;
        setMsg();
    }

    /**
     * Full render; requires a picture with a detail id. Without lastTopicInfo, only the avatar,
     * the lottery card and the layout listener are updated.
     */
    public void setMsg() {
        TraceUtil.beginTrace("ChapterTopicView.setMsg");

        counterDb = new CounterDBImpl();
        String comicId = picture.getDetailId().getComicId();
        String lastChapterId = getChapterId();
        TraceUtil.beginTrace("ChapterTopicView.getCounterInfo");
        CounterBean commicCounter = counterDb.getCounter(comicId, lastChapterId, CounterBean.Type.CHAPTER);
        TraceUtil.endTrace();
        if (lastTopicInfo != null) {
            // Praised if either the local counter or lastTopicInfo says so, so a praise recorded
            // locally is kept even when lastTopicInfo says it is not praised.
            if (commicCounter != null) {
                lastTopicInfo.isPraised = commicCounter.isPraised() || lastTopicInfo.isPraised;
            }
            //当前章节是否点赞
            if (lastTopicInfo.isPraised) {
                praiseIcon.setImageResource(R.drawable.chapter_praise_icon_unable);
                praiseCount.setTextType(2);
            } else {
                praiseIcon.setImageResource(R.drawable.chapter_praise_icon);
                praiseCount.setTextType(4);
            }

            // The context must be a BaseReadingActivity; its comic says whether month tickets are open.
            com.qq.ac.android.bean.Comic readingComic = ((BaseReadingActivity) getContext()).comic;
            if (readingComic != null && !readingComic.monthTicketForbidden) {
                ticketLayout.setVisibility(View.VISIBLE);
            } else {
                ticketLayout.setVisibility(View.GONE);
            }
            // A formatted count of "0" shows the label 赞 instead, the same rule praiseChapter
            // applies after a tap.
            String praiseText = StringUtil.formatCountWan(lastTopicInfo.chapterGoodNum);
            praiseCount.setText(praiseText.equals("0") ? "赞" : praiseText);

            String topicCount;
            // Below 5 comments a fixed label is shown; from 5 upward the total appears, e.g. 12
            // gives 全部 + formatCountShort(12) + 条评论.
            if (lastTopicInfo.chapterTopicNum < 5) {
                topicCount = "查看更多内容";
            } else {
                topicCount = "全部" + StringUtil.formatCountShort(lastTopicInfo.chapterTopicNum) + "条评论";
            }

            topicCountMsg.setText(topicCount);

            // Checked in this order, so topics take precedence over fake empty, and fake empty
            // over true empty; any other state is shown as loading.
            if (lastTopicInfo.isShowTopic()) {
                showTopicList();
            } else if (lastTopicInfo.isFakeEmptey()) {
                showFakeEmpty();
            } else if (lastTopicInfo.isTrueEmpty()) {
                showTrueEmpty();
            } else {
                showLoading();
            }
        }

        LoginManager manager = LoginManager.INSTANCE;
        if (!TextUtils.isEmpty(manager.getQqHead())) {
            ImageLoaderHelper.getDefault().loadImage(getContext(), manager.getQqHead(), hostAvatar);
            hostAvatar.setVisibility(VISIBLE);
        } else {
            hostAvatar.setVisibility(GONE);
        }

        if (lotteryEnabled) {
            initLottery();
        } else {
            hideLotteryView();
        }
        // Re-armed on every render so that the container cap and the count row follow the new
        // content.
        listenGlobalLayout();
        TraceUtil.endTrace();
    }

    /**
     * Scroll gestures return true and double taps return false; confirmed single taps decide the
     * click zone.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private GestureListener() {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            return false;
        }

        /**
         * Only confirmed single taps count, so a double tap does not also fire a range click.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            // Runs for every confirmed tap, including taps that the 500 ms check below drops.
            SharedPreferencesUtil.clearNotShowChannelSelectedTime();

            // Splits this view's width into thirds: strictly inside the middle third gives 1,
            // right of it gives 2, and the left third including its edge gives 0. With width 900,
            // x 450 gives 1, x 600 gives 2 and x 300 gives 0.
            int zone;
            if (event.getX() > getWidth() * 1.0f / 3 && event.getX() < getWidth() * 1.0f * 2 / 3) {
                zone = 1;
            } else if (event.getX() > getWidth() * 1.0f / 3) {
                zone = 2;
            } else {
                zone = 0;
            }
            // Taps within 500 ms of the last forwarded one are consumed and dropped; the time is
            // updated only for forwarded taps.
            if (System.currentTimeMillis() - lastClickTime < 500) {
                return true;
            }
            lastClickTime = System.currentTimeMillis();
            if (rangeClickListener != null) {
                rangeClickListener.onRangeClick(zone);
            }
            return false;
        }
    }
}
