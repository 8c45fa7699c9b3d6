/*
 * Shows the community's followed-topics feed as a lazily built list that pages through
 * FollowPresenter, using the last topic id as the cursor and "0" for the first page. The presenter
 * answers through showFollowTopics, showFollowEmpty, showFollowLoading and onFollowCountChanged,
 * which switch between the loading, error, empty and list views. A three-minute handler timer asks
 * the presenter about newer topics, but only while the parent's follow red point is hidden. Login
 * broadcasts and follow events set needRefresh, and reportStart uses it to reload once the follow
 * tab is visible. Visible topics are reported for exposure when scrolling settles, after each
 * loaded page and on each reportStart.
 */
package com.qq.ac.android.view.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.qq.ac.android.R;
import com.qq.ac.android.adapter.TopicAdapter;
import com.qq.ac.android.bean.BaseTopic;
import com.qq.ac.android.bean.Topic;
import com.qq.ac.android.bean.enumstate.LoginBroadcastState;
import com.qq.ac.android.community.CommonTopicView;
import com.qq.ac.android.eventbus.event.CommentRefreshEvent;
import com.qq.ac.android.eventbus.event.FollowRefreshEvent;
import com.qq.ac.android.eventbus.event.PraiseRefreshEvent;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.manager.BroadcastManager;
import com.qq.ac.android.library.manager.autoplay.AutoPlayManager;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.presenter.FollowPresenter;
import com.qq.ac.android.thirdlibs.rxbus.RxBus;
import com.qq.ac.android.utils.BarUtils;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.utils.TimeUtil;
import com.qq.ac.android.view.CustomDividerItemDecoration;
import com.qq.ac.android.view.CustomLinearLayoutManager;
import com.qq.ac.android.view.EmptyView;
import com.qq.ac.android.view.GoTopTask;
import com.qq.ac.android.view.LoadingCat;
import com.qq.ac.android.view.RefreshRecyclerview;
import com.qq.ac.android.view.SwipRefreshRecyclerView;
import com.qq.ac.android.view.activity.BaseActionBarActivity;
import com.qq.ac.android.view.activity.CommunityFragment;
import com.qq.ac.android.view.activity.NetDetectActivity;
import com.qq.ac.android.view.fragment.dialog.effects.LazyFragment;
import com.qq.ac.android.view.interfacev.IFollow;
import com.qq.ac.android.view.payload.PayLoadData;
import com.qq.ac.android.view.themeview.ThemeTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class FollowFragment extends LazyFragment implements IFollow, View.OnClickListener {
    public LinearLayoutManager layoutManager;
    public FollowPresenter presenter;
    public RefreshRecyclerview recyclerView;
    public TopicAdapter adapter;
    /**
     * Paging cursor passed to loadFollowList. "0" asks for the first page and is what isFirstPage
     * tests. Otherwise it holds the topicId of the last topic appended.
     */
    public String cursor = "0";
    public SwipRefreshRecyclerView recyclerFrame;
    public EmptyView emptyView;
    public View errorView;
    public View retryButton;
    public View emptyPlaceholder;
    /**
     * Set by login or logout broadcasts and by FollowRefreshEvent. reportStart clears it and
     * forces a refresh, but only when the follow tab is selected.
     */
    public boolean needRefresh = false;
    public LoadingCat loadingView;
    public ThemeTextView netDetectText;
    /**
     * Cleared by reportStart right before it reports the visible items again.
     */
    public ArrayList<String> reportedIds2 = new ArrayList<>();
    // Periodically checks whether new followed topics are available
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any message triggers the check. The handler does not re-arm itself;
            // startRefreshTimer callers such as showFollowEmpty, showFollowLoading and
            // showFollowTopics post the next one.
            fetchLatestTopic();
        }
    };
    public RefreshRecyclerview.OnRefreshListener refreshListener = new RefreshRecyclerview.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Hides the parent's red point and cancels the pending check so it cannot fire during
            // the reload. It then reloads from cursor "0" without the refreshing header or scroll
            // (refresh(false)).
            refreshCommunity();
            cancelRefreshTimer();
            refresh(false);
        }
    };

    public void refreshCommunity() {
        communityFragment.hideFollowRedPoint();
    }

    public RefreshRecyclerview.OnLoadListener loadListener = new RefreshRecyclerview.OnLoadListener() {
        @Override
        public void onLoadMore(int currentPage) {
            // Requests the page after the current cursor. The currentPage argument is not used.
            presenter.loadFollowList(cursor);
        }
    };

    @Override
    public CommonTopicView.Config getTopicConfig() {
        CommonTopicView.Config config = new CommonTopicView.Config();
        config.setShowAuthorFlag(false);
        return config;
    }

    @Override
    public String getReportPageId() {
        return "CommunityFollowPage";
    }

    public BroadcastReceiver goTopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The scroll to top runs only when the follow tab is selected and initAdapter has
            // already set up the list and layout manager. It starts from the first visible
            // position.
            if (communityFragment.isFollowTabSelected() && recyclerView != null && layoutManager != null) {
                new GoTopTask(recyclerView).execute(layoutManager.findFirstVisibleItemPosition());
            }
        }
    };
    public BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Login success and logout only mark the list stale. The reload waits for reportStart,
            // so a hidden tab does not fetch.
            if (intent.getAction().equals("com.qq.ac.intent.action.ACTION_USER_LOGIN")) {
                LoginBroadcastState state = (LoginBroadcastState) intent.getSerializableExtra("state");
                if (state == null) {
                    return;
                }
                switch (state) {
                    case LOGIN_SUCCESS:
                    case LOGOUT:
                        needRefresh = true;
                        break;
                    default:
                        break;
                }
            }
        }
    };
    public View progressView;
    public RelativeLayout publishStateLayout;
    public View topHeader;
    public CommunityFragment communityFragment;

    public static FollowFragment newInstance(CommunityFragment fragment, String preview, boolean needLazy, int topMargin) {
        // Stores the label plus the lazy-load flag and top margin under LazyFragment's keys. The
        // parent fragment is not stored here; onAttach reads it from getParentFragment.
        Bundle args = new Bundle();
        args.putString("label", preview);
        LazyFragment.Companion companion = LazyFragment.Companion;
        args.putBoolean(companion.getIsLazyKey(), needLazy);
        args.putInt(companion.getTopMarginKey(), topMargin);
        FollowFragment followFragment = new FollowFragment();
        followFragment.setArguments(args);
        return followFragment;
    }

    @Override
    public View createLazyView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState, boolean needLazy) {
        // Views are inflated and wired only on the first call; later calls return the cached lazy
        // view. So requestFirstPage runs once per created view.
        if (getLazyView() == null) {
            View contentView = inflater.inflate(R.layout.layout_topic_list_fragment, null);
            recyclerFrame = (SwipRefreshRecyclerView) contentView.findViewById(R.id.recycler_frame);
            recyclerView = recyclerFrame.getRecyclerView();
            loadingView = (LoadingCat) contentView.findViewById(R.id.placeholder_loading);
            errorView = contentView.findViewById(R.id.placeholder_error);
            emptyPlaceholder = contentView.findViewById(R.id.placeholder_empty);
            emptyView = (EmptyView) contentView.findViewById(R.id.empty_view);
            retryButton = contentView.findViewById(R.id.retry_button);
            netDetectText = (ThemeTextView) contentView.findViewById(R.id.test_netdetect);
            topHeader = contentView.findViewById(R.id.fragment_top_header);
            publishStateLayout = contentView.findViewById(R.id.publishState);
            ImageView progressIcon = contentView.findViewById(R.id.progressIcon);
            TextView progressText = contentView.findViewById(R.id.progressText);
            ImageView deleteIcon = contentView.findViewById(R.id.deleteIcon);
            TextView btnText = contentView.findViewById(R.id.btnText);
            progressView = contentView.findViewById(R.id.progressView);
            recyclerView.setUniversalHeaderLoading();
            final RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
            // Zero change duration, together with disabled change animations below, lets payload
            // rebinds from notifyItemsWithPayload redraw items in place without a cross-fade.
            itemAnimator.setChangeDuration(0);
            recyclerView.addOnScrollListener(scrollListener);
            recyclerView.addItemDecoration(new CustomDividerItemDecoration(getContext(), CustomDividerItemDecoration.Companion.getVerticalOrientation()));
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            retryButton.setOnClickListener(this);
            netDetectText.setOnClickListener(this);
            emptyPlaceholder.setOnClickListener(this);
            errorView.setOnClickListener(this);
            // This first request goes out before any adapter exists. initAdapter creates the
            // adapter when the first non-empty page arrives.
            requestFirstPage();
            // Auto-play offset is 49 dp converted by ScreenUtils plus the status-bar height. The
            // same value is passed as both margins to bindGroup.
            int topMargin = ScreenUtils.dpToPxWithContext(getContext(), 49.0F) + BarUtils.getStatusBarHeight(getContext());
            AutoPlayManager.Companion.getInstance().bindGroup(AutoPlayManager.Companion.getFollowScene(), recyclerView, topMargin, topMargin);
            applyFixedHeight(topHeader);
            return contentView;
        } else {
            return getLazyView();
        }
    }

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Exposure is reported only once scrolling stops, not on every scroll frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                reportVisibleItems();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    public final void notifyItemsWithPayload(Object payload) {
        if (adapter != null && layoutManager != null) {
            // Only the visible range is rebound with the payload. For example, first 3 and last 7
            // notify 5 items starting at position 3.
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            adapter.notifyItemRangeChanged(first, last - first + 1, payload);
        }
    }

    @Override
    public void updateTopicFollow(Topic topic, boolean isFollow) {

    }

    @Override
    public void onDelete(Topic topic) {

    }

    @Override
    public void onTopicCountChanged(Topic topic, int unreadCount) {

    }

    public final void reportTopicView(String entityId, int pos, CommonTopicView commonTopicView) {
        // Reports only when the view exists and checkIsNeedReport accepts the id. The id returned
        // by reportTopicClick is then recorded through addAlreadyReportId.
        if (commonTopicView != null && checkIsNeedReport(entityId)) {
            addAlreadyReportId(commonTopicView.reportTopicClick(pos));
        }
    }

    private void gotoLogin(View view) {
        UIHelper.openLogin(getActivity());
    }

    @Override
    public void showFollowEmpty() {
        // Shows the parent's follow red point and re-arms the three-minute check.
        communityFragment.showFollowRedPoint();
        startRefreshTimer();
    }

    @Override
    public void showFollowTopics(List<Topic> topics, boolean hasMore) {
        hideLoading();
        hideErrorView();
        hideEmptyView();
        // A null or empty result shows the empty state only on the first page. An empty later page
        // leaves the list unchanged.
        if (topics == null || topics.size() == 0) {
            if (isFirstPage()) {
                showEmpty();
            }
        } else {
            initAdapter();
            recyclerView.finishRefresh();
            if (isFirstPage()) {
                // A first page replaces the whole list and stamps the update time that
                // refreshIfStale reads. It also restarts the timer, and enables auto-play only
                // while the home page is shown.
                SharedPreferencesUtil.setFollowUpdateTime(System.currentTimeMillis());
                adapter.clearTopics();
                adapter.appendTopics(topics);
                startRefreshTimer();
                if (isHomeShown()) {
                    AutoPlayManager.Companion.getInstance().setPageEnabled(AutoPlayManager.Companion.getFollowScene(), true);
                }
            } else {
                // A later page appends, and onMoreItemsLoaded gets the count of new items.
                adapter.appendTopics(topics);
                recyclerView.onMoreItemsLoaded(topics.size());
            }
            if (hasMore) {
                recyclerView.setNoMore(false);
            } else {
                recyclerView.setNoMore(true);
            }
            // The last topic's id becomes the next cursor. Because it is no longer "0",
            // isFirstPage stays false until refresh resets it.
            cursor = topics.get(topics.size() - 1).topicId;
            // Posted so reporting runs after the RecyclerView lays out the new items, when the
            // visible positions are current.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    reportVisibleItems();
                }
            });
        }
    }

    public void fetchLatestTopic() {
        // Uses the first, newest-listed topic's id as the reference. Nothing is sent when the list
        // is empty or the red point is already showing.
        if (adapter != null && adapter.topicList != null && adapter.topicList.size() != 0) {
            if (communityFragment != null && !communityFragment.isFollowRedPointVisible()) {
                presenter.follow(((Topic) adapter.topicList.get(0)).topicId);
            }
        }
    }

    public void refreshIfStale() {
        if (adapter != null && adapter.topicList != null && adapter.topicList.size() != 0) {
            long followUpdateTime = SharedPreferencesUtil.getFollowUpdateTime();
            // Same check as fetchLatestTopic, but only when the stored update time is more than
            // 180000 ms (three minutes) old according to TimeUtil.isTimeout.
            if (TimeUtil.isTimeout(followUpdateTime, 180000L)) {
                if (!communityFragment.isFollowRedPointVisible()) {
                    presenter.follow(((Topic) adapter.topicList.get(0)).topicId);
                }
            }
        }
    }

    public void refresh(boolean refresh) {
        if (communityFragment != null && communityFragment instanceof CommunityFragment) {
            if (communityFragment.isFollowRedPointVisible()) {
                communityFragment.hideFollowRedPoint();
            }
        }
        // Resetting the cursor makes showFollowTopics treat the response as a first page and
        // replace the list. Passing true also shows the refreshing header and jumps to the top.
        cursor = "0";
        if (refresh) {
            recyclerView.setRefreshingState();
            recyclerView.scrollToPosition(0);
        }
        // The follow scene's auto-play is released before the reload. showFollowTopics re-enables
        // it when the first page arrives and the home is shown.
        AutoPlayManager.Companion.getInstance().releasePage(AutoPlayManager.Companion.getFollowScene());
        presenter.loadFollowList(cursor);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Undoes each registration made in onAttach. RxBus code 54 matches the subscription there,
        // and EventBus unregistration stops the @Subscribe handlers.
        presenter.unSubscribe();
        BroadcastManager.unregisterReceiver(getContext(), goTopReceiver);
        BroadcastManager.unregisterReceiver(getContext(), loginReceiver);
        RxBus.getInstance().unsubscribe2(this, 54);
        EventBus.getDefault().unregister(this);
    }

    public void showEmpty() {
        // Hides loading and error, fills the empty placeholder and ends any pull-to-refresh. The
        // adapter's topics are cleared inside setupEmptyView.
        hideLoading();
        hideErrorView();
        setupEmptyView();
        recyclerView.finishRefresh();
    }

    public void startRefreshTimer() {
        // Removing first keeps at most one pending check. Message what 0 fires after 180000 ms,
        // i.e. three minutes.
        cancelRefreshTimer();
        handler.sendEmptyMessageDelayed(0, 180000);
    }

    public void cancelRefreshTimer() {
        handler.removeMessages(0);
    }

    @Override
    public void showFollowLoading() {
        // The presenter's loading callback only re-arms the check timer; the loading view is shown
        // by requestFirstPage instead.
        startRefreshTimer();
    }

    @Override
    public void onFollowCountChanged(int errorCode) {
        // Code -1002 opens login. Otherwise, a first-page failure with no adapter shows the
        // full-screen error; any other failure puts the list's own error state in place and keeps
        // the loaded items.
        if (errorCode == -1002) {
            UIHelper.openLogin(getActivity());
        } else {
            if (isFirstPage() && adapter == null) {
                hideLoading();
                showError();
            } else {
                recyclerView.setErrorWithDefault();
            }
        }
    }

    public final boolean isFirstPage() {
        // True only for the exact string "0", set initially and by refresh.
        return "0".equals(cursor);
    }

    public final void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public final void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    public final void showError() {
        errorView.setVisibility(View.VISIBLE);
    }

    public final void hideErrorView() {
        errorView.setVisibility(View.GONE);
    }

    public final void initAdapter() {
        // Runs once, on the first non-empty page. Until then layoutManager and adapter stay null,
        // so notifyItemsWithPayload, reportVisibleItems and the go-top receiver do nothing.
        if (adapter == null) {
            // The adapter gets this fragment as its callback and the follow auto-play scene, so
            // topic views join the group bound in createLazyView.
            adapter = new TopicAdapter(getActivity(), this, AutoPlayManager.Companion.getFollowScene(), null);
            adapter.setReportInfo2(this, "default");
            recyclerView.setAdapter(adapter);
            recyclerView.setOnRefreshListener(refreshListener);
            recyclerView.setOnLoadListener(loadListener);
            CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getContext());
            layoutManager = linearLayoutManager;
            recyclerView.setLayoutManager(linearLayoutManager);
        }
    }

    public final void setupEmptyView() {
        // Stale topics are cleared so the list behind the placeholder is empty. Logged-out users
        // get a login button; logged-in users get a tip with the button hidden.
        if (adapter != null) {
            adapter.clearTopics();
        }
        emptyPlaceholder.setVisibility(View.VISIBLE);
        if (!LoginManager.INSTANCE.isLoggedIn()) {
            emptyView.setTips(R.string.follow_empty_logout_tips);
            emptyView.setButtonText(R.string.empty_btn_logout_tips);
            emptyView.setButtonClickListener(view -> gotoLogin(view));
            emptyView.setButtonVisibility(View.VISIBLE);
        } else {
            emptyView.setTips(R.string.follow_empty_login_tips);
            emptyView.setButtonVisibility(View.GONE);
        }
    }

    public final void hideEmptyView() {
        emptyPlaceholder.setVisibility(View.GONE);
    }

    public final void requestFirstPage() {
        showLoading();
        presenter.loadFollowList(cursor);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The parent must be a CommunityFragment, or this cast throws. The presenter is created
        // here, before createLazyView calls requestFirstPage.
        communityFragment = ((CommunityFragment) getParentFragment());
        presenter = new FollowPresenter(this);
        BroadcastManager.registerGroundRefresh(activity, goTopReceiver);
        BroadcastManager.registerUserLogin(getContext(), loginReceiver);
        // RxBus code 54 delivers a topic id, and that topic is removed from the adapter if the
        // adapter exists.
        RxBus.getInstance().subscribe(this, 54, new Action1<String>() {
            @Override
            public void call(String topicId) {
                updateAdapter(topicId);
            }
        });
        EventBus.getDefault().register(this);
    }

    public final void updateAdapter(String topicId) {
        if (adapter != null) {
            adapter.removeTopicById(topicId);
        }
    }

    @Override
    public void onClick(View v) {
        // The empty and error placeholders reload only for logged-in users. Retry shows the
        // loading view and re-requests the current cursor. The network-check text opens
        // NetDetectActivity.
        switch (v.getId()) {
            case R.id.placeholder_empty:
            case R.id.placeholder_error:
                if (LoginManager.INSTANCE.isLoggedIn()) {
                    refresh(false);
                }
                break;
            case R.id.retry_button:
                requestFirstPage();
                break;
            case R.id.test_netdetect:
                UIHelper.startActivityClass(getActivity(), NetDetectActivity.class);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops the handler from calling fetchLatestTopic after destruction.
        // The follow scene page is then removed from auto-play.
        cancelRefreshTimer();
        AutoPlayManager.Companion.getInstance().removePage(AutoPlayManager.Companion.getFollowScene());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void reportStop() {
        super.reportStop();
        // When the page stops, the follow scene's auto-play is disabled. reportStart enables it
        // again.
        AutoPlayManager.Companion.getInstance().setPageEnabled(AutoPlayManager.Companion.getFollowScene(), false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void reportVisibleItems() {
        // Reports run only while the follow tab is selected. An exception during lookup or a cast
        // is printed and ends the pass for the remaining positions.
        if (layoutManager != null && communityFragment != null && communityFragment.isFollowTabSelected()) {
            try {
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();
                for (int i = first; i <= last; i++) {
                    // position 0 is the header; topic views are reported with a header-less index
                    if (i != 0) {
                        BaseTopic t = adapter.getItemAt(i);
                        if (t instanceof Topic) {
                            Topic topic = ((Topic) t);
                            CommonTopicView commonTopicView = (CommonTopicView) layoutManager.findViewByPosition(i);
                            // The adapter position is shifted past the header. For example,
                            // visible positions 0 to 3 report topics at indices 0, 1 and 2.
                            reportTopicView(topic.topicId, i - 1, commonTopicView);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void reportStart() {
        super.reportStart();
        // A pending needRefresh, or else a visible red point, triggers refresh(true), but only on
        // the selected follow tab. needRefresh is cleared first so it reloads only once.
        if (communityFragment != null && communityFragment instanceof CommunityFragment) {
            if (communityFragment.isFollowTabSelected()) {
                if (needRefresh) {
                    needRefresh = false;
                    refresh(true);
                } else {
                    if (communityFragment.isFollowRedPointVisible()) {
                        refresh(true);
                    }
                }
            }
        }
        // The timer restarts on every start, whichever tab is selected.
        startRefreshTimer();
        if (communityFragment != null && communityFragment instanceof CommunityFragment) {
            if (communityFragment.isFollowTabSelected()) {
                // Auto-play is held off while the activity shows its splash. The cast requires the
                // host to be a BaseActionBarActivity.
                if (!((BaseActionBarActivity) getActivity()).isShowingSplash()) {
                    AutoPlayManager.Companion.getInstance().setPageEnabled(AutoPlayManager.Companion.getFollowScene(), true);
                }
                // Clearing the reported ids first lets the items now on screen be reported again
                // in this session.
                reportedIds2.clear();
                reportVisibleItems();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCommentEvent(CommentRefreshEvent event) {
        // Comment changes rebind the visible items with payload code 300 and an empty string.
        notifyItemsWithPayload(new PayLoadData(300, ""));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPraiseRefreshEvent(PraiseRefreshEvent event) {
        // Praise changes rebind the visible items with payload code 200, carrying the topic id,
        // praise status and count. getPraiseCount must not be null, because intValue is called on
        // it.
        notifyItemsWithPayload(new PayLoadData(200, event.getTopicId(), event.getPraiseStatus(), event.getPraiseCount().intValue()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRelationShipSuccessEvent(FollowRefreshEvent event) {
        // A follow relationship change only marks the list stale; reportStart performs the reload.
        needRefresh = true;
    }
}
