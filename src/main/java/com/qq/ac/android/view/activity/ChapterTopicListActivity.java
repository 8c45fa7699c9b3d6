/*
 * Shows a chapter's comment list as a sheet that slides up over a fading background and closes on
 * a downward drag, the back button or the back key. initView wires the views and listeners, then
 * initViewModel asks ChapterTopicViewModel for the first data set; its two LiveData streams feed
 * onInitDataChanged and onPageDataChanged, which fill ChapterTopicInfoListAdapter. New comments
 * arrive on an RxBus channel and are put into the view model. Praise changes go out and come back
 * through a PraiseRefreshEvent. comicId must be set by initView before initViewModel runs, and
 * every subscription made in onNewCreate and registerEvents is released in onDestroy.
 */
package com.qq.ac.android.view.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.adapter.ChapterTopicInfoListAdapter;
import com.qq.ac.android.bean.BaseBean;
import com.qq.ac.android.bean.Topic;
import com.qq.ac.android.bean.enumstate.LoginBroadcastState;
import com.qq.ac.android.bean.httpresponse.TopicAddResponse;
import com.qq.ac.android.community.TopicIndentationCardView;
import com.qq.ac.android.eventbus.event.PraiseRefreshEvent;
import com.qq.ac.android.jectpack.util.Resource;
import com.qq.ac.android.library.common.DialogHelper;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.library.manager.BroadcastManager;
import com.qq.ac.android.library.manager.PublishPermissionManager;
import com.qq.ac.android.library.manager.autoplay.AutoPlayManager;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.library.manager.usertask.UserTaskHelper;
import com.qq.ac.android.presenter.TopicAddPraisePresenter;
import com.qq.ac.android.report.beacon.BeaconReportUtil;
import com.qq.ac.android.report.beacon.ReportBean;
import com.qq.ac.android.thirdlibs.rxbus.RxBus;
import com.qq.ac.android.topic.chapter.ChapterTopicViewModel;
import com.qq.ac.android.topic.chapter.TagDetailView;
import com.qq.ac.android.utils.FullScreenUtil;
import com.qq.ac.android.utils.GsonUtil;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.UgcUtil;
import com.qq.ac.android.view.BaseSwipeBackActivity;
import com.qq.ac.android.view.CustomListView;
import com.qq.ac.android.view.ReadingSendTopicDialog;
import com.qq.ac.android.view.interfacev.IComicTopic;
import com.qq.ac.android.view.interfacev.ITopicPraise;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Touch handling in dispatchTouchEvent moves mainView, while the list's own scrolling moves the
 * action bar's top margin, so the two movements stay separate.
 */
public class ChapterTopicListActivity extends BaseSwipeBackActivity implements View.OnClickListener,
        IComicTopic {
    public ViewGroup mainView;
    public ViewGroup actionBar;
    public View backButton;
    public TextView titleView;
    public View sendLayout;
    public CustomListView topicList;
    public ReadingSendTopicDialog sendDialog;
    public ChapterTopicInfoListAdapter adapter;
    public ImageView hostAvatar;
    /**
     * Raw Y of the last ACTION_DOWN, reset to 0 on up or cancel.
     */
    public float downY = 0;
    /**
     * Used as the top offset when scrolling to a new comment, so the entry lands below the action
     * bar instead of under it.
     */
    public int actionBarHeight;
    /**
     * Raw Y of the previous touch event, so each ACTION_MOVE applies only the change since the
     * last event, not since the first press.
     */
    public float lastTouchY = 0;
    /**
     * Time of the previous title click, compared against the next click to detect a double tap.
     * Starting at 0 means the first click can never count as one.
     */
    public long lastClickTime = 0;
    public boolean hasScrolled = false;
    /**
     * Largest top margin of the action bar, loaded from resources in initView and used as the
     * upper clamp in setActionBarTopMargin.
     */
    public int headerMarginTop;
    public ChapterTopicViewModel viewModel;
    public View loadingLayout;
    public View errorLayout;
    public LinearLayout emptyLayout;
    public TagDetailView tagDetailView;
    public String comicId;
    public String chapterId;
    public String itemExt;
    public boolean isLastChapter;
    /**
     * Comments posted from this screen during its lifetime. They are added to the view model's
     * total in updateCommentCount, so the title count grows without a reload.
     */
    public int addedCount = 0;

    /**
     * Reloads the avatar next to the send box once a login succeeds while this screen is open.
     * Broadcasts with a missing state or another action are ignored.
     */
    public BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.qq.ac.intent.action.ACTION_USER_LOGIN")) {
                LoginBroadcastState state = (LoginBroadcastState) intent.getSerializableExtra("state");
                if (state == null) {
                    return;
                }
                if (LoginBroadcastState.LOGIN_SUCCESS == state) {
                    LoginManager loginManager = LoginManager.INSTANCE;
                    if (!TextUtils.isEmpty(loginManager.getQqHead())) {
                        // The unlogged header drawable is the fallback image if the head image
                        // fails to load.
                        ImageLoaderHelper.getDefault().loadImageWithFallback(ChapterTopicListActivity.this, loginManager.getQqHead(), hostAvatar, R.drawable.header_unlogin);
                    }
                }
            }
        }
    };

    /**
     * Opens the detail page only for Topic rows. Other BaseBean rows, such as section headers, do
     * nothing on click.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            BaseBean baseBean = adapter.getItem(position);
            if (baseBean != null && baseBean instanceof Topic) {
                // 帖子详情
                String topicId = ((Topic) baseBean).topicId;
                boolean forward = false;
                UIHelper.openTopicDetailNoComment(ChapterTopicListActivity.this, topicId, forward);
            }
        }
    };

    /**
     * Called by CustomListView when the footer is reached. It requests the next page, and the
     * result arrives through the page LiveData in onPageDataChanged.
     */
    public CustomListView.OnLoadMoreListener loadMoreListener = new CustomListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            if (viewModel != null) {
                viewModel.loadPageData(comicId, chapterId);
            }
        }
    };

    /**
     * Result callback handed to TopicAddPraisePresenter. Only a success whose type equals the
     * presenter's praise type counts toward the user task, and cancellation needs no action here.
     */
    public ITopicPraise praiseListener = new ITopicPraise() {
        @Override
        public void onPraiseSuccess(String id, Integer type) {
            // 点赞
            if (type == TopicAddPraisePresenter.INSTANCE.getPraiseType()) {
                UserTaskHelper.onAddGood(ChapterTopicListActivity.this);
            }
        }

        @Override
        public void onPraiseCancelled(String id, Integer type) {

        }
    };

    /**
     * Runs when a card toggles praise. It sends the change to the server through the presenter and
     * posts a PraiseRefreshEvent. This screen also receives that event in
     * refreshPraiseRefreshEvent, so every copy of the topic in the list gets the new count.
     */
    public TopicIndentationCardView.Callback topicCallback = new TopicIndentationCardView.Callback() {
        @Override
        public void onPraiseChanged(Topic topic, boolean isPraise, int praiseCount) {
            TopicAddPraisePresenter.INSTANCE.addPraise(topic.topicId,
                    topic.targetType,
                    praiseListener,
                    isPraise);
            PraiseRefreshEvent event = new PraiseRefreshEvent(topic.topicId,
                    praiseCount, 1);
            EventBus.getDefault().post(event);


        }
    };

    /**
     * Order matters: initView reads comicId from the intent and creates the adapter, and the
     * LiveData observers set up in initViewModel need both.
     */
    @Override
    public void onNewCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_topic_info_list);
        initView();
        EventBus.getDefault().register(this);
        initViewModel();
    }

    /**
     * Reads the intent extras, finds the views, attaches list and click listeners, builds the
     * adapter, starts the enter animation and registers the RxBus and login listeners.
     */
    public final void initView() {
        actionBarHeight = getResources().getDimensionPixelSize(R.dimen.chapter_topic_action_bar_height);
        comicId = getIntent().getStringExtra("STR_MSG_COMIC_ID");
        chapterId = getIntent().getStringExtra("STR_MSG_CHAPTER_ID");
        itemExt = getIntent().getStringExtra("STR_MSG_ITEM_EXT");
        isLastChapter = getIntent().getBooleanExtra("STR_MSG_LAST_CHAPTER", false);
        // finish() only asks for the activity to close, so setup still runs. initViewModel then
        // leaves viewModel null, which is why later handlers check it for null.
        if (comicId == null) {
            finish();
        }
        setReportContextId(comicId);
        mainView = (ViewGroup) findViewById(R.id.main_view);
        actionBar = (ViewGroup) findViewById(R.id.actionbar);
        backButton = findViewById(R.id.btn_actionbar_back);
        titleView = (TextView) findViewById(R.id.tv_actionbar_title);
        topicList = (CustomListView) findViewById(R.id.topic_list);
        // 自动播放
        AutoPlayManager.Companion companion = AutoPlayManager.Companion;
        // Registers the list with the auto-play manager under the chapter-topic key. That same key
        // is enabled in onResume, released in onPause and removed in onDestroy.
        companion.getInstance().bindGroup(companion.getChapterTopicKey(), topicList, ScreenUtils.dp2px(52f), ScreenUtils.dp2px(32f));
        loadingLayout = findViewById(R.id.loading_layout);
        errorLayout = findViewById(R.id.error_layout);
        emptyLayout = (LinearLayout) findViewById(R.id.topic_empty);
        tagDetailView = (TagDetailView) findViewById(R.id.tag_detail_view);
        // A tag click only sends a report and does not navigate.
        tagDetailView.setClickListener(view -> onTagDetailClick(view));

        titleView.setText("\u672c\u7ae0\u8bc4\u8bba");
        backButton.setOnClickListener(this);
        hostAvatar = (ImageView) findViewById(R.id.iv_host);

        sendLayout = findViewById(R.id.send_layout);
        sendLayout.setOnClickListener(this);
        titleView.setOnClickListener(this);
        topicList.setCanLoadMore(true);
        topicList.setFooterDividersEnabled(false);
        topicList.setHeaderDividersEnabled(false);
        topicList.setOnLoadListener(loadMoreListener);
        topicList.setOnItemClickListener(itemClickListener);
        topicList.setOnScrollYListener(new CustomListView.OnScrollYListener() {
            @Override
            public void onScrollY(int newY, int l) {
                if (!hasScrolled) {
                    hasScrolled = true;
                }
            }
        });
        // Keeps the action bar in step with the scroll. For example, with headerMarginTop 100 and
        // 30 px scrolled, the margin becomes 70, and once 100 px or more are scrolled it stays at
        // 0.
        topicList.setOnCusTomListViewScrollListener(new CustomListView.OnCusTomListViewScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int scrollY = topicList.getScrollDistance();
                setActionBarTopMargin(headerMarginTop - scrollY);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
        });

        adapter = new ChapterTopicInfoListAdapter(this);
        adapter.setSelectedIndex(companion.getChapterTopicKey());
        topicList.setAdapter(adapter);
        // Until data arrives, the adapter shows only its header, and a click on that header closes
        // the screen with the exit animation.
        adapter.showHeaderOnly();
        adapter.setCallback(topicCallback);
        adapter.setHeaderClickListener(this::playExitAnimation);


        headerMarginTop = getResources().getDimensionPixelSize(R.dimen.chapter_topic_margin_top);
        LoginManager loginManager = LoginManager.INSTANCE;
        if (!TextUtils.isEmpty(loginManager.getQqHead())) {
            ImageLoaderHelper.getDefault().loadImageWithFallback(this, loginManager.getQqHead(), hostAvatar, R.drawable.header_unlogin);
        }


        playEnterAnimation();
        registerEvents();

    }

    /**
     * Handles a comment posted from the send dialog, delivered as JSON on RxBus. It is added only
     * when its chapterId equals this screen's chapter. A null parse result, another chapter, or no
     * viewModel leaves the list unchanged.
     */
    private void onTopicAdded(String content) {
        TopicAddResponse.AddTopic data = GsonUtil.fromJson(content, TopicAddResponse.AddTopic.class);
        if (data != null) {
            String addedChapterId = data.chapterId;
            if (addedChapterId != null && addedChapterId.equals(chapterId)) {
                if (viewModel == null) {
                    return;
                }
                Topic topic = convertTopic(data);
                viewModel.insertNewTopic(topic);
                // The adapter is refilled from the view model's lists, which now hold the inserted
                // topic, rather than from the incoming data alone.
                adapter.setData(
                        viewModel.getHotList(),
                        viewModel.getNewList(),
                        viewModel.getTagId()
                );
                // Scrolls to the start of the new-comments section, where the inserted topic is
                // expected to appear.
                topicList.smoothScrollToPositionFromTop(adapter.getNewSectionStart(), actionBarHeight);
                addedCount++;
                updateCommentCount();
            }
        }
    }

    /**
     * Builds a Topic from the add response. Membership, avatar box, level and grade are taken from
     * the logged-in user because the poster is the current user. A null level or grade becomes 0.
     */
    private Topic convertTopic(TopicAddResponse.AddTopic data) {
        Topic topic = new Topic();
        topic.content = data.msg;
        topic.hostQq = data.hostQq;
        topic.topicId = data.topicId;
        topic.qqHead = data.qqHead;
        topic.nickName = data.nickName;
        LoginManager loginManager = LoginManager.INSTANCE;
        topic.vClubState = loginManager.getVClubState();
        topic.vClubYearState = loginManager.getVClubYearState();
        topic.comicFansAction = data.comicFansAction;
        // Uses the view model's tag id together with the response's comic author, so viewModel
        // must be non-null here. onTopicAdded checks this before calling.
        topic.setComicAuthorUin(viewModel.getTagId(), data.getComicAuthor());
        topic.avatarBox = loginManager.getAvatarBox();
        topic.level = loginManager.getLevel() == null ? 0 : loginManager.getLevel();
        topic.grade = loginManager.getGrade() != null ? loginManager.getGrade() : 0;
        topic.gradeText = loginManager.getGradeText();
        topic.attach = data.attach;
        return topic;
    }

    /*
        标题栏上边距限制在 0 与 headerMarginTop 之间
    */
    public final void setActionBarTopMargin(int moveY) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) actionBar.getLayoutParams();
        if (moveY < 0) {
            moveY = 0;
        }
        if (moveY > headerMarginTop) {
            moveY = headerMarginTop;
        }
        // The layout is set again only when the margin changes, which avoids a layout pass on
        // every scroll callback that leaves it the same.
        if (params.topMargin != moveY) {
            params.topMargin = moveY;
            actionBar.setLayoutParams(params);
        }
    }

    @Override
    public String getTopicTitle() {
        // Null until the view model exists.
        return viewModel == null ? null : viewModel.getComicTitle();
    }

    @Override
    public String getTopicId() {
        return comicId;
    }

    /**
     * Adds a drag distance to the sheet's vertical offset. The offset is clamped at 0 so the sheet
     * can never rise above its resting position: an upward move of 50 px at offset 30 gives 0, not
     * -20.
     */
    public void moveMainView(int move) {
        float newY = move + mainView.getTranslationY();
        if (newY < 0) {
            newY = 0;
        }
        mainView.setTranslationY(newY);
    }

    /**
     * Fades the window background's alpha from 0 to 255 while mainView slides up from one screen
     * height below to 0, both over 200 ms. Any running mainView animation is cancelled first so it
     * cannot fight the slide.
     */
    public void playEnterAnimation() {
        ObjectAnimator anim = ObjectAnimator.ofInt(getWindow().getDecorView().getBackground(),
                "alpha", 0, 255);
        anim.setDuration(200);
        anim.start();
        mainView.animate().cancel();
        mainView.setTranslationY(ScreenUtils.getScreenHeight());
        mainView.animate().translationY(0).setDuration(200).start();
    }

    /**
     * Reverse of the enter animation. The activity is finished only when the slide-down ends, so
     * the sheet is seen leaving before the window goes.
     */
    public void playExitAnimation() {
        ObjectAnimator anim = ObjectAnimator.ofInt(getWindow().getDecorView().getBackground(),
                "alpha", 255, 0);
        anim.setDuration(200);
        anim.start();
        mainView.animate().cancel();
        mainView.animate().translationY(ScreenUtils.getScreenHeight())
                .setDuration(200).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();
    }

    /**
     * True when the first row is visible and sits at offset 0, or when the list has no children.
     * Only then does a downward drag move the sheet instead of scrolling the list.
     */
    public boolean isListAtTop() {
        return topicList.getFirstVisiblePosition() == 0
                && (topicList.getChildCount() == 0 || topicList.getChildAt(0).getTop() == 0);
    }

    /**
     * Watches every touch before the children do, to drag the sheet, and still passes the event to
     * super so the list scrolls and clicks as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastTouchY = downY = ev.getRawY();
            }
            break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Any remaining downward offset on release or cancel closes the screen. A sheet
                // dragged only partway never springs back.
                if (mainView.getTranslationY() > 0) {
                    playExitAnimation();
                }
                downY = 0;
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                float curTouchY = ev.getRawY();
                float deltaY = curTouchY - lastTouchY;
                // A downward drag at the top of the list moves the sheet at half speed, so 40 px
                // of finger travel moves it 20 px. An upward drag moves it at full speed, and
                // moveMainView stops it at 0.
                if (deltaY > 0 && isListAtTop()) {
                    moveMainView((int) (deltaY * 0.5));
                } else {
                    if (deltaY < 0 && mainView.getTranslationY() >= 0) {
                        moveMainView((int) (deltaY));
                    }
                }
                lastTouchY = curTouchY;
            }
            break;

        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The back key closes with the same slide-out as the back button instead of finishing at once.
     */
    @Override
    public void onBackPressed() {
        playExitAnimation();
    }

    @Override
    public String getReportPageId() {
        return "ChapterTopicPage";
    }

    /**
     * Turns off the system window transition, because the custom slide has already played.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_actionbar_back: {
                playExitAnimation();
            }
            break;
            // The checks run in order and stop at the first that fails: UGC editing enabled,
            // publish permission (which prompts the user), login (which opens the login page), and
            // the activity still alive. Only then is the dialog shown.
            case R.id.send_layout: {
                if (!UgcUtil.INSTANCE.checkEditEnabledOrToast(UgcUtil.UgcType.UGC_TOPIC)) {
                    return;
                }
                PublishPermissionManager permissionManager = PublishPermissionManager.instance;
                if (!permissionManager.isPublishAllowed()) {
                    permissionManager.checkPublishPermission(this, "\u53d1\u5e03\u8bc4\u8bba");
                    return;
                }
                if (!LoginManager.INSTANCE.isLoggedIn()) {
                    UIHelper.openLogin(getActivity());
                    return;
                }
                if (!DialogHelper.isActivityAlive(this)) {
                    return;
                }
                // The dialog is created once and reused, so later opens keep the same comic,
                // chapter, last-chapter flag (1 or 0) and item extra.
                if (sendDialog == null) {
                    sendDialog = new ReadingSendTopicDialog(this, comicId, chapterId, isLastChapter ? 1 : 0, itemExt);
                }
                sendDialog.showDialog(getSupportFragmentManager());
                // Full-screen mode is set again whenever the dialog closes.
                sendDialog.setOnDismissListener(dialog -> onDialogDismiss(dialog));
            }
            break;
            case R.id.tv_actionbar_title: {
                // 双击标题回到列表顶部
                if (System.currentTimeMillis() - lastClickTime <= 300) {
                    topicList.setSelection(0);
                }
                lastClickTime = System.currentTimeMillis();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 自动播放
        AutoPlayManager.Companion companion = AutoPlayManager.Companion;
        companion.getInstance().setPageEnabled(companion.getChapterTopicKey(), true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 自动播放
        AutoPlayManager.Companion companion = AutoPlayManager.Companion;
        companion.getInstance().releasePage(companion.getChapterTopicKey());
    }

    /**
     * Releases the RxBus, login-broadcast and EventBus subscriptions, and drops this page from the
     * auto-play manager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEvents();
        AutoPlayManager.Companion companion = AutoPlayManager.Companion;
        companion.getInstance().removePage(companion.getChapterTopicKey());
    }

    public final void unregisterEvents() {
        RxBus.getInstance().unsubscribe(this, 60);
        BroadcastManager.unregisterReceiver(this, loginReceiver);
        EventBus.getDefault().unregister(this);
    }

    public final void registerEvents() {
        RxBus.getInstance().subscribe(this, 60, (String content) -> onTopicAdded(content));
        BroadcastManager.registerUserLogin(this, loginReceiver);
    }

    /**
     * Skipped when comicId is missing. The view model is obtained for this comicId, the first load
     * is started and both LiveData streams are observed with this activity as lifecycle owner, so
     * updates stop when it is destroyed.
     */
    public final void initViewModel() {
        if (comicId != null) {
            viewModel = ChapterTopicViewModel.Companion.getViewModel(this, comicId);
            LogUtil.infoWithTag("ChapterTopicListActivity", "initViewModel: " + viewModel);
            viewModel.loadInitData(comicId, chapterId);
            viewModel.getInitLiveData().observe(this, initDataResource -> onInitDataChanged(initDataResource));
            viewModel.getPageLiveData().observe(this, pageDataResource -> onPageDataChanged(pageDataResource));
        }
    }

    /**
     * All three state views are hidden first, so each status leaves exactly one of them showing,
     * or none on SUCCESS with data.
     */
    private void onInitDataChanged(Resource<ChapterTopicViewModel.InitData> resource) {
        if (resource != null) {
            hideEmpty();
            hideLoading();
            hideError();
            switch (resource.getStatus()) {
                case SUCCESS:
                    if (resource.getData() != null) {
                        showInitData(resource.getData());
                    }
                    break;
                case ERROR:
                    showError();
                    break;
                case LOADING:
                    showLoading();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Errors while loading more do not replace the list. They only turn the footer into a retry
     * button.
     */
    private void onPageDataChanged(Resource<ChapterTopicViewModel.PageData> resource) {
        if (resource != null) {
            switch (resource.getStatus()) {
                case SUCCESS:
                    if (resource.getData() != null) {
                        showPageData(resource.getData());
                    }
                    break;
                case ERROR:
                    enableRetry();
                    break;
                default:
                    break;
            }
        }
    }

    public final void hideEmpty() {
        emptyLayout.setVisibility(View.GONE);
    }

    public final void showEmpty() {
        emptyLayout.setVisibility(View.VISIBLE);
    }

    public final void hideError() {
        errorLayout.setVisibility(View.GONE);
    }

    public final void showError() {
        errorLayout.setVisibility(View.VISIBLE);
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadInitData(view);
            }
        });
    }

    public final void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    public final void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * InitData is passed to showPageData, so it is also a PageData. An empty first result marks
     * the list as finished and shows the empty view instead of rows.
     */
    public final void showInitData(ChapterTopicViewModel.InitData data) {
        if (data.isEmpty()) {
            topicList.showNoMore();
            showEmpty();
        } else {
            hideEmpty();
            hideLoading();
            hideError();
            showPageData(data);
            // With base info present, the tag header is shown and the adapter is told a tag
            // exists, and the exposure is reported. Without it, both are turned off.
            if (data.getBaseInfo() != null) {
                tagDetailView.setVisibility(View.VISIBLE);
                adapter.setHasTag(true);
                tagDetailView.setData(data.getBaseInfo());
                reportTagExposure();
            } else {
                tagDetailView.setVisibility(View.GONE);
                adapter.setHasTag(false);
            }
            updateCommentCount();
        }
    }

    /**
     * Footer state is reset before new data so an earlier retry or no-more footer does not carry
     * over. More pages are allowed only when the data says there are more and the page is not
     * empty.
     */
    public final void showPageData(ChapterTopicViewModel.PageData data) {
        topicList.resetFooterState();
        adapter.setData(data.getHotList(), data.getNewList(), data.getTagId());
        if (data.getHasMore() && !data.isEmpty()) {
            topicList.setCanLoadMore(true);
        } else {
            topicList.showNoMore();
        }
    }

    /**
     * Adds the local count to the view model's total and shows it in the title only above 9. For
     * example, 5 gives the plain title, 42 shows 42 in full-width brackets, and 150 shows 99+.
     */
    public final void updateCommentCount() {
        int count = viewModel == null ? 0 : viewModel.getTotalCount();
        count += addedCount;
        String number = "";
        if (count > 99) {
            number = "99+";
        } else if (count > 9) {
            number = "" + count;
        }
        if (!TextUtils.isEmpty(number)) {
            titleView.setText("\u672c\u7ae0\u8bc4\u8bba \uff08" + number + "\uff09");
        } else {
            titleView.setText("\u672c\u7ae0\u8bc4\u8bba");
        }
    }

    public final void enableRetry() {
        // The retry footer reloads the next page and shows the loading footer again.
        topicList.showLoadRetry(view -> reloadPage(view));
    }

    private void onTagDetailClick(View view) {
        reportTagClick();
    }

    public final void reportTagClick() {
        BeaconReportUtil reporter = BeaconReportUtil.INSTANCE;
        ReportBean reportBean = new ReportBean();
        reportBean.setReporter(this);
        reportBean.setScene("tag");
        reportBean.setModule("tag");
        reporter.reportOnClick(reportBean);
    }

    public final void reportTagExposure() {
        BeaconReportUtil reporter = BeaconReportUtil.INSTANCE;
        ReportBean reportBean = new ReportBean();
        reportBean.setReporter(this);
        reportBean.setScene("tag");
        reporter.reportOnView(reportBean);
    }

    /**
     * Calls viewModel without a null check; it is reached only from the retry footer, which
     * appears after a page error from an existing view model.
     */
    private void reloadPage(View view) {
        viewModel.loadPageData(comicId, chapterId);
        topicList.showLoadingFooter();
    }

    /**
     * Used by the full-page error view to restart the first load. The result arrives again through
     * onInitDataChanged.
     */
    private void reloadInitData(View view) {
        if (viewModel != null) {
            viewModel.loadInitData(comicId, chapterId);
        }
        topicList.showLoadingFooter();
    }

    private void onDialogDismiss(DialogInterface dialog) {
        FullScreenUtil.INSTANCE.setFullScreen(this);
    }

    /**
     * Receives praise changes from this screen and others on the main thread. It updates goodCount
     * on every Topic row with the same id, then redraws the visible cards, because changing the
     * data alone does not redraw existing views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPraiseRefreshEvent(PraiseRefreshEvent event) {
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            BaseBean baseBean = adapter.getItem(i);
            if (baseBean instanceof Topic) {
                if (((Topic) baseBean).topicId.equals(event.getTopicId())) {
                    ((Topic) baseBean).goodCount = event.getPraiseCount();
                }
            }
        }
        refreshVisibleCards();
    }

    /**
     * getChildAt takes an index among on-screen children, so a list position is shifted by the
     * first visible position: positions 10 to 14 map to children 0 to 4. A negative first position
     * ends the method early.
     */
    public final void refreshVisibleCards() {
        int first = topicList.getFirstVisiblePosition();
        int last = topicList.getLastVisiblePosition();
        if (first < 0) {
            return;
        }
        // getChildAt 需要的是可见子 View 的下标，而不是列表位置
        for (int i = first; i <= last; i++) {
            View child = topicList.getChildAt(i - first);
            if (child instanceof TopicIndentationCardView) {
                ((TopicIndentationCardView) child).refreshPraiseView();
            }
        }
    }
}
