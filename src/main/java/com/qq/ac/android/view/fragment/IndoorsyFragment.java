/*
 * Shows a paged community topic feed with a header block of banners, tags and a hot ranking, and
 * reports what the user sees and does. onAttach creates the presenters and registers broadcast,
 * RxBus and EventBus listeners, and onDetach removes each of them. createLazyView builds the views
 * once and starts the first load. The presenter answers through showIndoorsyList, which creates
 * the adapter on its first success and uses pageIndex to choose between replacing the list and
 * appending to it. Events load separately; each waits in pendingEvents until the list is long
 * enough to take it at its index. Exposure reports run after scrolling stops, after each page and
 * when the page starts reporting, and each key is reported once.
 */
package com.qq.ac.android.view.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.qq.ac.android.R;
import com.qq.ac.android.adapter.TopicAdapter;
import com.qq.ac.android.bean.BaseTopic;
import com.qq.ac.android.bean.IndoorsyEvent;
import com.qq.ac.android.bean.Topic;
import com.qq.ac.android.bean.ViewJumpAction;
import com.qq.ac.android.bean.httpresponse.IndoorsyListResponse;
import com.qq.ac.android.bean.httpresponse.TagHistoryInfoDetail;
import com.qq.ac.android.community.CommonTopicView;
import com.qq.ac.android.eventbus.event.CommentRefreshEvent;
import com.qq.ac.android.eventbus.event.FollowRefreshEvent;
import com.qq.ac.android.eventbus.event.PraiseRefreshEvent;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.manager.BroadcastManager;
import com.qq.ac.android.library.manager.FeedReportManager;
import com.qq.ac.android.library.manager.autoplay.AutoPlayManager;
import com.qq.ac.android.presenter.IndoorsyPresenter;
import com.qq.ac.android.presenter.RelationshipPresenter;
import com.qq.ac.android.report.beacon.BeaconReportUtil;
import com.qq.ac.android.report.beacon.BeaconUtil;
import com.qq.ac.android.report.beacon.ReportBean;
import com.qq.ac.android.report.report.util.DyToReportUtil;
import com.qq.ac.android.thirdlibs.rxbus.RxBus;
import com.qq.ac.android.utils.BarUtils;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.view.CustomDividerItemDecoration;
import com.qq.ac.android.view.CustomLinearLayoutManager;
import com.qq.ac.android.view.FeedRecommendShareView;
import com.qq.ac.android.view.GoTopTask;
import com.qq.ac.android.view.IndoorsyHeadMsgView;
import com.qq.ac.android.view.LoadingCat;
import com.qq.ac.android.view.PageStateView;
import com.qq.ac.android.view.RefreshRecyclerview;
import com.qq.ac.android.view.SwipRefreshRecyclerView;
import com.qq.ac.android.view.activity.BaseActionBarActivity;
import com.qq.ac.android.view.activity.CommunityFragment;
import com.qq.ac.android.view.activity.NetDetectActivity;
import com.qq.ac.android.view.dynamicview.DynamicViewBase;
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;
import com.qq.ac.android.view.fragment.dialog.effects.LazyFragment;
import com.qq.ac.android.view.interfacev.IIndoorsy;
import com.qq.ac.android.view.interfacev.IRelationship;
import com.qq.ac.android.view.payload.PayLoadData;
import com.qq.ac.android.view.themeview.ThemeTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.functions.Action1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Serves as the list view for IndoorsyPresenter and RelationshipPresenter, the click listener for
 * the placeholder views, and the share listener for topic items.
 */
public class IndoorsyFragment extends LazyFragment implements IIndoorsy, IRelationship, View.OnClickListener, FeedRecommendShareView.FeedRecommendShareListener {
    public RefreshRecyclerview recyclerView;
    public SwipRefreshRecyclerView recyclerFrame;
    public View rootView;
    public IndoorsyHeadMsgView headMsgView;

    public IndoorsyPresenter presenter;
    public RelationshipPresenter relationshipPresenter;
    public TopicAdapter adapter;
    public LinearLayoutManager layoutManager;

    public CommunityFragment parentFragment;
    public View emptyView;
    public LoadingCat loadingView;
    public View errorView;
    public TextView emptyTitleView;
    public TextView emptyTipsView;
    public View retryButton;
    public ThemeTextView netDetectButton;
    public View topHeaderView;
    /**
     * Holds why the next load was started ("init", "down", "up" or "retry"). reportPageLoad reads
     * it once and then resets it to "TYPE_NONE", so each load sends at most one refresh report.
     */
    public String loadReason = "TYPE_NONE";

    /**
     * When true, the next reportStart that runs while the fragment is visible clears it and does a
     * full refresh with the skeleton animation.
     */
    public boolean refreshPending = false;
    /**
     * Holds the number of the next page to arrive. loadListData resets it to 1 and
     * showIndoorsyList increments it after every response, so a value of 1 means the response
     * replaces the list and any higher value means it is appended.
     */
    public int pageIndex = 1;
    /**
     * Holds events that could not be placed yet because the list was too short for their index.
     * insertPendingEvents retries them after each appended page, and loadListData clears them when
     * a full reload starts.
     */
    public List<IndoorsyEvent> pendingEvents = new ArrayList<>();

    public String autoPlayId = "";

    /**
     * Handles clicks from the header's state view. Only retry does anything: it sets the report
     * reason and reloads from page one without the skeleton animation.
     */
    public PageStateView.PageStateClickListener pageStateListener = new PageStateView.PageStateClickListener() {
        @Override
        public void onRetry() {
            loadReason = "retry";
            refreshData(false);
        }

        @Override
        public void onNetDetect() {

        }

        @Override
        public void onLoadingBack() {

        }

        @Override
        public void onErrorBack() {

        }
    };

    /**
     * Handles pull-down refresh. It passes showHeaderAnim as true so that loadListData keeps the
     * current topics and header on screen while the reload runs.
     */
    public RefreshRecyclerview.OnRefreshListener refreshListener = new RefreshRecyclerview.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadReason = "down";
            loadListData(false, true);
        }
    };

    /**
     * Handles reaching the end of the list. loadTopics does not reset pageIndex, so the response
     * to this request is appended as the next page.
     */
    public RefreshRecyclerview.OnLoadListener loadListener = new RefreshRecyclerview.OnLoadListener() {
        @Override
        public void onLoadMore(int currentPageCount) {
            loadReason = "up";
            loadTopics();
        }
    };

    /**
     * Scrolls the list back to the top when the broadcast registered in onAttach arrives, but only
     * while the recommend tab is selected and the list and layout manager exist. GoTopTask starts
     * from the first visible position.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (parentFragment.isRecommendTabSelected()) {
                if (recyclerView != null && layoutManager != null) {
                    new GoTopTask(recyclerView).execute(layoutManager.findFirstVisibleItemPosition());
                }
            }
        }
    };

    /**
     * Holds the time of the last scroll stop in whole seconds (milliseconds divided by 1000).
     */
    public long lastScrollTime;
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                lastScrollTime = System.currentTimeMillis() / 1000;
                reportVisibleExposure();
            } else {
                LogUtil.debugWithTag("ACQQ", "empty condition");
            }

            refreshAutoPlay();
        }
    };

    /**
     * Puts the label, the lazy flag and the top margin into the arguments under the keys
     * LazyFragment defines. The parent argument is not stored; onAttach reads the parent fragment
     * itself.
     */
    public static IndoorsyFragment newInstance(CommunityFragment parent, String label, boolean lazy, int marginTop) {
        Bundle bundle = new Bundle();
        bundle.putString("label", label);
        bundle.putBoolean(LazyFragment.Companion.getIsLazyKey(), lazy);
        bundle.putInt(LazyFragment.Companion.getTopMarginKey(), marginTop);
        IndoorsyFragment fragment = new IndoorsyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createLazyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, boolean lazy) {
        // Once the lazy view exists it is returned as is, so the setup below, including the first
        // load, runs only once per instance.
        if (getLazyView() == null) {
            rootView = inflater.inflate(R.layout.layout_indoorsy_topic_list_fragment, null);
            recyclerFrame = (SwipRefreshRecyclerView) rootView.findViewById(R.id.recycler_frame);
            recyclerView = recyclerFrame.getRecyclerView();
            loadingView = (LoadingCat) rootView.findViewById(R.id.placeholder_loading);
            errorView = rootView.findViewById(R.id.placeholder_error);
            emptyView = rootView.findViewById(R.id.placeholder_empty);
            emptyTitleView = (TextView) rootView.findViewById(R.id.empty_title);
            emptyTipsView = (TextView) rootView.findViewById(R.id.empty_tips);
            retryButton = rootView.findViewById(R.id.retry_button);
            netDetectButton = (ThemeTextView) rootView.findViewById(R.id.test_netdetect);
            topHeaderView = rootView.findViewById(R.id.fragment_top_header);

            emptyTitleView.setText("暂时没有大神话题哟");
            emptyTipsView.setText("稍后再试试吧");

            // Change animations are switched off and their duration set to zero so that the
            // payload updates from notifyItemsChanged redraw items in place and do not cross-fade
            // them.
            recyclerView.setUniversalHeaderLoading();
            recyclerView.setLoadMoreRemainCount(20);
            recyclerView.getItemAnimator().setChangeDuration(0L);
            recyclerView.addOnScrollListener(scrollListener);
            recyclerView.addItemDecoration(
                    new CustomDividerItemDecoration(getContext(), CustomDividerItemDecoration.Companion.getVerticalOrientation()));
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

            retryButton.setOnClickListener(this);
            netDetectButton.setOnClickListener(this);
            emptyView.setOnClickListener(this);
            errorView.setOnClickListener(this);

            // This needs the presenter that onAttach created, because the first load starts here
            // during view creation.
            loadReason = "init";
            loadTopics();

            // The auto-play group gets the same top and bottom offset: 49dp plus the status bar
            // height. At a density of 3, for example, that is about 147px plus the status bar.
            int topHeightPx = ScreenUtils.dpToPxWithContext(getContext(), 49.0F) + BarUtils.getStatusBarHeight(getContext());
            AutoPlayManager.Companion.getInstance().bindGroup(AutoPlayManager.Companion.getPlayerKey(), recyclerView, topHeightPx, topHeightPx);
            applyFixedHeight(topHeaderView);
        } else {
            return getLazyView();
        }
        return rootView;
    }

    /**
     * Shows the full-page loading view only before the first successful response, because the
     * adapter is created only then. Later calls reload without covering the list.
     */
    public final void loadTopics() {
        if (adapter == null) {
            //如果数据为空
            showLoading();
            presenter.reload();
        } else {
            presenter.reload();
        }
    }
    public final void hideEmpty() {
        emptyView.setVisibility(View.GONE);
    }

    public final void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
    }

    public final void hideError() {
        errorView.setVisibility(View.GONE);
    }

    public final void showError() {
        errorView.setVisibility(View.VISIBLE);
    }

    public final void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public final void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onIndoorsyCountChanged(int count) {
        hideLoading();
        if (pageIndex == 1) {
            if (adapter == null) {
                showError();
            } else {
                if (headMsgView.hasContent()) {
                    headMsgView.showLoading();
                    adapter.clearTopics();
                    recyclerView.finishRefresh();
                    recyclerView.footerView.setVisibility(View.GONE);
                } else {
                    headMsgView.showContent();
                    showError();
                }
            }

        } else {
            recyclerView.setErrorWithDefault();
        }
    }

    @Override
    public void showIndoorsyEmpty() {
        loadReason = "retry";
        refreshData(false);
    }

    @Override
    public void showIndoorsyList(ArrayList<DySubViewActionBase> banners, ArrayList<IndoorsyListResponse.TagInfo> tags, ViewAction hotAction, ArrayList<Topic> topics, IndoorsyListResponse.HotRankingInfo hotRanking, boolean hasMore) {
        hideLoading();
        hideError();
        hideEmpty();
        // The first successful response creates the adapter and the layout manager. Until then
        // layoutManager is null, and reportVisibleExposure and notifyItemsChanged return early.
        if (adapter == null) {
            adapter = new TopicAdapter(getActivity(), this, AutoPlayManager.Companion.getPlayerKey(), null);
            adapter.setReportInfo2(this, "topic");
            adapter.showLoading = true;
            adapter.reportEnabled = true;
            adapter.showErrorWhenLoadError = false;
            recyclerView.setAdapter(adapter);
            recyclerView.setOnRefreshListener(refreshListener);
            recyclerView.setOnLoadListener(loadListener);
            layoutManager = new CustomLinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
        }


        recyclerView.finishRefresh();
        if (pageIndex == 1) {
            // The header view is created once and added as the adapter header. Later first-page
            // responses only give it new data.
            if (headMsgView == null) {
                headMsgView = new IndoorsyHeadMsgView(getActivity());
                headMsgView.setPageStateListener(pageStateListener);
                adapter.setHeaderView2(headMsgView);
                headMsgView.setIView(this);
            }
            headMsgView.setData(this,banners, tags, hotAction, hotRanking);
            // Tag history is requested for every first page, and its result comes back in
            // showTagHistory.
            presenter.loadTagHistory(tags);

            // With no topics, a header that has content stays on screen in its error state over an
            // empty list. Only when the header is also empty does the whole page switch to the
            // empty view.
            if (topics == null || topics.size() == 0) {
                if (headMsgView.hasContent()) {
                    headMsgView.showError();
                    adapter.clearTopics();
                } else {
                    showEmptyState();//无推荐的情况
                }
            } else {
                headMsgView.showContent();
                adapter.clearTopics();
                adapter.appendTopics(topics);
                // Events are requested only after a non-empty first page has been added, so that
                // their indexes fall in a list that has rows.
                presenter.loadEvents();
            }

            if (isHomeShown()) {
                AutoPlayManager.Companion.getInstance().setPageEnabled(AutoPlayManager.Companion.getPlayerKey(), true);
            }
        } else {
            // The later-page branch appends the topics, tells the list how many arrived, and then
            // places any waiting events whose index now fits.
            adapter.appendTopics(topics);
            recyclerView.onMoreItemsLoaded(topics.size());
            insertPendingEvents();
        }

        // The footer shows either that more can load or the "no more" state, depending on hasMore.
        if (hasMore) {
            recyclerView.setNoMore(false);
            recyclerView.footerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setNoMore(true);
            recyclerView.footerView.showNoMore();
        }

        if (topics != null) {
            try {
                JSONObject pageInfo = new JSONObject();
                pageInfo.put("page_count", topics.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The page counter goes up after every response, whether it was the first page or a later
        // one.
        ++this.pageIndex;
        // The exposure report is posted so that it runs after the list lays out the new rows, when
        // the visible positions include them.
        recyclerView.post(new Runnable() {
            public void run() {
                IndoorsyFragment.this.reportVisibleExposure();
            }
        });
        int size = 0;
        if (topics != null) {
            size = topics.size();
        }

        // A null topic list is reported as a count of 0.
        reportPageLoad(size);
    }

    /**
     * Switches to the whole-page empty view and hides the loading and error views.
     */
    public void showEmptyState() {
        hideLoading();
        hideError();
        showEmpty();
    }

    @Override
    public void showTagHistory(List<TagHistoryInfoDetail> infoList) {
        headMsgView.setHistoryList(infoList);
    }

    @Override
    public void showIndoorsyEvents(ArrayList<IndoorsyEvent> events) {
        // Drops any event whose picture value appears as a substring of the stored removal string
        // (a String.contains check), then keeps what is left as pendingEvents. The list passed in
        // is changed in place and then held by this fragment.
        String lastId = SharedPreferencesUtil.getRemoveEventLast();
        List<IndoorsyEvent> removeEvents = new ArrayList<>();
        for (IndoorsyEvent event : events) {
            if (event.view != null && lastId.contains(event.view.getPic())) {
                removeEvents.add(event);
            }
        }
        events.removeAll(removeEvents);
        this.pendingEvents = events;
        insertPendingEvents();
    }

    /**
     * For each event, addTopic receives the event's own index, while the inserted position is
     * notified two higher. An event is placed only when getItemCount is greater than index plus 2.
     * For example, an event with index 5 waits until the adapter holds at least 8 items. Events
     * without a view or an index stay in the list.
     */
    public final void insertPendingEvents() {
        if (pendingEvents == null) {
            return;
        }
        List<IndoorsyEvent> alreadyInsert = new ArrayList<>();
        for (IndoorsyEvent event : pendingEvents) {
            if (event.view != null && event.view.getIndex() != null && event.view.getIndex() + 2 < adapter.getItemCount()) {
                adapter.addTopic(event, event.view.getIndex());
                adapter.notifyItemInserted(event.view.getIndex() + 2);
                alreadyInsert.add(event);
            }
        }
        // Placed events are removed after the loop, because removing them during the for-each
        // iteration would throw.
        pendingEvents.removeAll(alreadyInsert);
    }

    @Override
    public void onIndoorsyEvent(IndoorsyEvent event, int index) {
        if (event == null) {
            return;
        }
        ViewJumpAction jumpAction = DynamicViewBase.toViewJumpAction(event.action);
        jumpAction.startToJump(getActivity(), jumpAction, this.getFromId(""));
        try {
            ReportBean bean = new ReportBean();
            bean.setReporter(this);
            bean.setScene("topic");
            bean.setReportInfo(DyToReportUtil.INSTANCE.fromViewAction(event.action));
            bean.setStatus(index - 1);
            bean.setTag(getFromId("topic"));
            BeaconReportUtil.INSTANCE.reportOnClick(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onIndoorsyTabChanged(int index) {
        try {
            if (adapter != null) {
                BaseTopic item = adapter.getItemAt(index);
                if (item instanceof IndoorsyEvent) {
                    ReportBean bean = new ReportBean();
                    bean.setReporter(this);
                    bean.setScene("topic");
                    bean.setModule("close");
                    bean.setReportInfo(DyToReportUtil.INSTANCE.fromViewAction(((IndoorsyEvent) item).action));
                    bean.setStatus(index - 1);
                    bean.setTag(getFromId("topic"));
                    BeaconReportUtil.INSTANCE.reportOnClick(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateRelationship(String hostQq, Integer clickBtnHashCode) {
        if (StringUtil.isBlank(hostQq)) {
            return;
        }

        if (adapter != null) {
            int firstVisible = layoutManager.findFirstVisibleItemPosition();
            int lastVisible = layoutManager.findLastVisibleItemPosition();

            if (firstVisible == 0) {
                firstVisible = 1;
            }

            if (lastVisible < firstVisible) {
                lastVisible = firstVisible;
            }
            for (int i = firstVisible; i < lastVisible; i++) {
                if (i < adapter.topicList.size()) {
                    BaseTopic baseTopic = adapter.topicList.get(i);
                    if (baseTopic instanceof Topic) {
                        Topic topic = (Topic) baseTopic;
                        FeedReportManager.Companion companion = FeedReportManager.Companion;
                        companion.reportClick(companion.createReport(companion.getTypeUpdate(), companion.getPageRef(), topic, 0L, "0", 0L, 0L, System.currentTimeMillis() / 1000, 0));
                        break;
                    }
                }
            }
        }

        EventBus.getDefault().post(new FollowRefreshEvent(true, hostQq, clickBtnHashCode));

    }

    @Override
    public void showRelationshipStatus(String hostQq) {

    }

    @Override
    public void showRelationshipError(String hostQq) {

    }

    @Override
    public void showRelationshipLoading(String hostQq) {
        if (StringUtil.isBlank(hostQq)) {
            return;
        }
        ToastHelper.showAlertToast(getActivity(), "操作失败，请重试");
    }

    @Override
    public void onTopicCountChanged(Topic topic, int number) {
        relationshipPresenter.followUser(topic.hostQq, number, 1);
    }

    @Override
    public CommonTopicView.Config getTopicConfig() {
        // Topic items in this list are built with the author flag turned off.
        CommonTopicView.Config config = new CommonTopicView.Config();
        config.setShowAuthorFlag(false);
        return config;
    }

    public void onAnyTopicFollowChanged(Topic topic) {

    }

    @Override
    public void onShareQq(Topic topic) {
        FeedReportManager.Companion companion = FeedReportManager.Companion;
        companion.reportClick(companion.createReport(companion.getTypeShare(), companion.getPageRef(), topic, 0L, "0", 0L, 0L, System.currentTimeMillis() / 1000, 0));
    }

    @Override
    public void onShareQzone(Topic topic) {
        FeedReportManager.Companion companion = FeedReportManager.Companion;
        companion.reportClick(companion.createReport(companion.getTypeShare(), companion.getPageRef(), topic, 0L, "0", 0L, 0L, System.currentTimeMillis() / 1000, 0));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.parentFragment = (CommunityFragment) getParentFragment();
        presenter = new IndoorsyPresenter(this);
        relationshipPresenter = new RelationshipPresenter(this);
        SharedPreferencesUtil.setRemoveEventLast("");
        BroadcastManager.registerGroundRefresh(activity, receiver);
        // RxBus code 27 reports visible exposure, but only when the parent shows the recommend tab
        // and its isReportResumed returns true.
        RxBus.getInstance().subscribe(this, 27, new Action1<String>() {
            @Override
            public void call(String s) {
                if (parentFragment.isRecommendTabSelected()) {
                    if (parentFragment.isReportResumed()){
                        reportVisibleExposure();
                    }
                }
            }
        });
        // RxBus code 51 removes every topic by the given host, and code 54 removes a single topic
        // by its id.
        RxBus.getInstance().subscribe(this, 51, new Action1<String>() {
            @Override
            public void call(String hostQq) {
                updateTopicFollow(hostQq);
            }
        });
        RxBus.getInstance().subscribe(this, 54, new Action1<String>() {
            @Override
            public void call(String topicId) {
                removeTopicItem(topicId);
            }
        });
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AutoPlayManager.Companion.getInstance().removePage(AutoPlayManager.Companion.getPlayerKey());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.unSubscribe();
        relationshipPresenter.unSubscribe();
        this.parentFragment = null;
        BroadcastManager.unregisterReceiver(getActivity(), receiver);
        RxBus.getInstance().unsubscribe2(this, 27);
        RxBus.getInstance().unsubscribe2(this, 51);
        RxBus.getInstance().unsubscribe2(this, 54);
        EventBus.getDefault().unregister(this);
    }



    /**
     * Does nothing before the first page has created the adapter.
     */
    public final void updateTopicFollow(String hostQq) {
        if (adapter != null) {
            adapter.removeTopicsByHost(hostQq);
        }
    }

    /**
     * First sends a delete report for the first matching Topic, and then removes the topic by id.
     * If the adapter is null, the loop throws and the exception is caught, and the null check
     * below then skips the removal.
     */
    public final void removeTopicItem(String contentId) {
        try {
            BaseTopic topic;
            for (Iterator iterator = this.adapter.topicList.iterator(); iterator.hasNext(); topic = null) {
                topic = (BaseTopic) iterator.next();
                if (topic instanceof Topic && ((Topic) topic).topicId.equals(contentId)) {
                    FeedReportManager.Companion companion = FeedReportManager.Companion;
                    companion.reportClick(companion.createReport(companion.getTypeDelete(), companion.getPageRef(), (Topic) topic, 0L, "0", 0L, 0L, System.currentTimeMillis() / 1000, 0));
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (this.adapter != null) {
            this.adapter.removeTopicById(contentId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.placeholder_error:
            case R.id.placeholder_empty:
                refreshData(false);
                break;
            case R.id.retry_button:
                refreshData(false);
                break;
            case R.id.test_netdetect:
                UIHelper.startActivityClass(getActivity(), NetDetectActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Reloads from page one with the pull-down header animation off.
     */
    public void refreshData(boolean playSkeletonAnim) {
        loadListData(playSkeletonAnim, false);
    }

    public void loadListData(boolean playSkeletonAnim, boolean showHeaderAnim) {
        // With nothing in the adapter, the whole-page loading view shows. With existing rows, a
        // non-pull-down reload clears the topics and puts a header that has content into its empty
        // state, while a pull-down keeps everything on screen until the new page arrives.
        if (adapter == null || adapter.getItemCount() == 0) {
            showLoading();
        } else {
            if (headMsgView != null && headMsgView.hasContent() && !showHeaderAnim) {
                adapter.clearTopics();
                headMsgView.showEmpty();
            }
        }

        // Resetting the page number makes showIndoorsyList treat the next response as a first
        // page. Clearing the waiting events keeps old events out of the new list.
        pageIndex = 1;
        if (pendingEvents != null) {
            pendingEvents.clear();
        }

        // The skeleton variant puts the list into its refreshing state and scrolls to the top. The
        // plain variant only sets the refreshing flag.
        if (playSkeletonAnim) {
            recyclerView.setRefreshingState();
            recyclerView.scrollToPosition(0);
        } else {
            recyclerView.setRefreshingFlag();
        }

        presenter.reload();
    }

    @Override
    public void updateTopicFollow(Topic topic, boolean allow) {
        if (allow) {
            FeedReportManager.Companion companion = FeedReportManager.Companion;
            companion.reportClick(companion.createReport(companion.getTypeFollow(), companion.getPageRef(), adapter.findTopicById(topic.topicId), 0L, "0", 0L, 0L, System.currentTimeMillis() / 1000, 0));
        }
    }

    @Override
    public void onCancel(Topic topic) {

    }

    @Override
    public void onDelete(Topic topic) {
        FeedReportManager.Companion companion = FeedReportManager.Companion;
        companion.reportClick(companion.createReport(companion.getTypeShare(), companion.getPageRef(), topic, 0L, "0", 0L, 0L, System.currentTimeMillis() / 1000, 0));
    }

    @Override
    public void onUnlike(Topic topic) {

    }

    @Override
    public void onReport(Topic topic) {
        FeedReportManager.Companion companion = FeedReportManager.Companion;
        companion.reportClick(companion.createReport(companion.getTypeReport(), companion.getPageRef(), topic, 0L, "0", 0L, 0L, System.currentTimeMillis() / 1000, 0));
    }

    @Override
    public void onManage(Topic topic) {

    }

    @Override
    public void onDismiss() {

    }


    @Override
    public void onShareMoments(Topic topic) {
        FeedReportManager.Companion companion = FeedReportManager.Companion;
        companion.reportClick(companion.createReport(companion.getTypeShare(), companion.getPageRef(), topic, 0L, "0", 0L, 0L, System.currentTimeMillis() / 1000, 0));
    }

    @Override
    public void onShareWechat(Topic topic) {
        FeedReportManager.Companion companion = FeedReportManager.Companion;
        companion.reportClick(companion.createReport(companion.getTypeShare(), companion.getPageRef(), topic, 0L, "0", 0L, 0L, System.currentTimeMillis() / 1000, 0));
    }

    @Override
    public void onShareWeibo(Topic topic) {
        FeedReportManager.Companion companion = FeedReportManager.Companion;
        companion.reportClick(companion.createReport(companion.getTypeShare(), companion.getPageRef(), topic, 0L, "0", 0L, 0L, System.currentTimeMillis() / 1000, 0));
    }

    /**
     * Each of the three EventBus handlers runs on the main thread and sends its own payload code
     * to the visible rows: 200 for praise with its target, state and count, 300 for comments, and
     * 100 for follow with the clicked button's hash code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPraiseRefreshEvent(PraiseRefreshEvent event) {
        notifyItemsChanged(new PayLoadData(200, event.getTargetId(), event.getPraiseState(), event.getPraiseCount().intValue()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCommentEvent(CommentRefreshEvent event) {
        notifyItemsChanged(new PayLoadData(300, ""));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRelationShipSuccessEvent(FollowRefreshEvent event) {
        notifyItemsChanged(new PayLoadData(100, event.getClickBtnHashCode() + ""));
    }

    /**
     * Widens the visible range by up to two rows on each side before notifying. For example, with
     * rows 5 to 8 visible and 20 items, the range is 3 to 10, which is 8 rows. The second step on
     * each side happens only when it stays at or above 0 and at or below getItemCount.
     */
    public final void notifyItemsChanged(Object payload) {
        if (adapter == null || layoutManager == null) {
            return;
        }
        int firstVisibaleIndex = layoutManager.findFirstVisibleItemPosition() - 1;
        int lastVisibaleIndex = layoutManager.findLastVisibleItemPosition() + 1;
        if (firstVisibaleIndex - 1 >= 0) {
            firstVisibaleIndex -= 1;
        }
        if (lastVisibaleIndex + 1 <= adapter.getItemCount()) {
            lastVisibaleIndex += 1;
        }
        adapter.notifyItemRangeChanged(firstVisibaleIndex, lastVisibaleIndex - firstVisibaleIndex + 1, payload);
    }

    /**
     * Reports the tag module and the hot-ranking module once each, and only when the header has
     * that content. The keys ("module", "tag") and ("module", "topic_hot") are recorded before the
     * report so that it is not sent again.
     */
    public final void reportModuleExposure() {
        if (headMsgView.hasTags() && checkIsNeedReport("module", "tag")) {
            addAlreadyReportId("module", "tag");
            ReportBean bean = new ReportBean();
            bean.setReporter(this);
            bean.setScene("tag");
            BeaconReportUtil.INSTANCE.reportOnPageMod(bean);
        }
        if (headMsgView.hasHotRanking() && checkIsNeedReport("module", "topic_hot")) {
            addAlreadyReportId("module", "topic_hot");
            ReportBean bean = new ReportBean();
            bean.setReporter(this);
            bean.setScene("topic_hot");
            BeaconReportUtil.INSTANCE.reportOnPageMod(bean);
        }
    }

    /**
     * Uses two separate once-only keys. "banner" reports the banner module one time, and each
     * banner's picture value reports that banner one time, with a status equal to its visible
     * index plus 1.
     */
    public final void reportBannerExposure() {
        DySubViewActionBase banner = headMsgView.getVisiableBanner();
        if (banner != null && banner.getView() != null) {
            if (checkIsNeedReport("banner")) {
                addAlreadyReportId("banner");
                ReportBean bean = new ReportBean();
                bean.setReporter(this);
                bean.setScene("banner");
                BeaconReportUtil.INSTANCE.reportOnPageMod(bean);
            }
            if (checkIsNeedReport(banner.getView().getPic())) {
                addAlreadyReportId(banner.getView().getPic());
                ReportBean bean = new ReportBean();
                bean.setReporter(this);
                bean.setScene("banner");
                bean.setReportInfo(banner.getDyReportInfo());
                bean.setStatus(headMsgView.getVisibaleBannerIndex() + 1);
                bean.setTag(this.getFromId("banner"));
                BeaconReportUtil.INSTANCE.reportOnView(bean);
            }
        }
    }

    /**
     * A Topic is reported with its adapter position minus 2 together with the view at that
     * position. An event is reported once per picture value, with a status equal to its position
     * minus 1. Any other item type reports nothing.
     */
    public final void reportItemExposure(BaseTopic baseTopic, int position) {
        if (baseTopic instanceof Topic) {
            CommonTopicView topicItemView = (CommonTopicView) layoutManager.findViewByPosition(position);
            reportTopicExposure((Topic) baseTopic, position - 2, topicItemView);
        } else if (baseTopic instanceof IndoorsyEvent) {
            IndoorsyEvent event = (IndoorsyEvent) baseTopic;
            if (event.view != null && checkIsNeedReport(event.view.getPic())) {
                addAlreadyReportId(event.view.getPic());
                ReportBean bean = new ReportBean();
                bean.setReporter(this);
                bean.setScene("topic");
                bean.setReportInfo(DyToReportUtil.INSTANCE.fromViewAction(event.action));
                bean.setStatus(position - 1);
                bean.setTag(this.getFromId("topic"));
                BeaconReportUtil.INSTANCE.reportOnView(bean);
            }
        }
    }

    /**
     * Reports only when the item's view is laid out and the topic id has not been reported yet.
     * The key it records is whatever the view's reportTopicClick returns for the position.
     */
    public final void reportTopicExposure(Topic topic, int position, CommonTopicView topicItemView) {
        if (topicItemView != null && checkIsNeedReport(topic.topicId)) {
            addAlreadyReportId(topicItemView.reportTopicClick(position));
            FeedReportManager.Companion companion = FeedReportManager.Companion;
            companion.reportExposure(companion.createReport(companion.getTypeExposure(), companion.getPageRef(), topic, 0L, "0", 0L, 0L, System.currentTimeMillis() / 1000, 0));
        }
    }

    /**
     * Reports only when a load reason is set, and then resets it. This way the exposure refresh
     * that triggered no reason, such as a click on a placeholder, adds no report.
     */
    public final void reportPageLoad(int count) {
        if (this.loadReason == "TYPE_NONE") {
            return;
        }
        BeaconUtil.INSTANCE.reportRefreshData(this, this.loadReason, count);
        this.loadReason = "TYPE_NONE";
    }

    @Override
    public String getReportPageId() {
        return "CommunityRecommendPage";
    }

    @Override
    public void reportStart() {
        super.reportStart();
        if (getUserVisibleHint()) {
            if (refreshPending) {
                refreshPending = false;
                refreshData(true);
            }

            if (parentFragment != null && parentFragment instanceof CommunityFragment && parentFragment.isRecommendTabSelected()) {
                if (!((BaseActionBarActivity) getActivity()).isShowingSplash()) {
                    AutoPlayManager.Companion.getInstance().setPageEnabled(AutoPlayManager.Companion.getPlayerKey(), true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshAutoPlay();
                        }
                    },200L);
                }

                if (headMsgView != null && headMsgView.getTagList() != null) {
                    presenter.loadTagHistory(headMsgView.getTagList());
                }
                reportVisibleExposure();
            }
        }
    }
    /**
     * Copies the id of the video now playing in this page's auto-play group into autoPlayId.
     */
    private void refreshAutoPlay() {
        setCurrentAutoPlayId(AutoPlayManager.Companion.getInstance().getPlayingVid(AutoPlayManager.Companion.getPlayerKey()));
    }
    @Override
    public void reportStop() {
        super.reportStop();
        AutoPlayManager.Companion.getInstance().setPageEnabled(AutoPlayManager.Companion.getPlayerKey(), false);
    }

    /**
     * Returns early before the first page arrives, after detach, or when another tab is selected.
     * Position 0 is never reported. When the header exists, position 1 reports the banner and
     * module exposures. Every other visible position goes to reportItemExposure. The whole scan
     * sits inside a try block, so a failed lookup stops the scan without crashing.
     */
    public final void reportVisibleExposure() {
        if (layoutManager == null || parentFragment == null || !parentFragment.isRecommendTabSelected()) {
            return;
        }

        try {
            int firstVisibaleIndex = layoutManager.findFirstVisibleItemPosition();
            int lastVisibaleIndex = layoutManager.findLastVisibleItemPosition();
            for (int i = firstVisibaleIndex; i <= lastVisibaleIndex; i++) {
                if (i == 0) {
                    // 第0项不上报
                } else if (headMsgView != null && i == 1) {
                    //banner暴光上报
                    reportBannerExposure();
                    reportModuleExposure();
                } else {
                    BaseTopic baseTopic = adapter.getItemAt(i);
                    reportItemExposure(baseTopic, i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores the id only when it differs from the current one. A null id always counts as a
     * change, and afterwards autoPlayId holds null.
     */
    public final void setCurrentAutoPlayId(String id) {
        if (id == null || !id.equals(autoPlayId)) {
            autoPlayId = id;
            if (!TextUtils.isEmpty(id)) {
                System.currentTimeMillis();
            }
        }
    }
}
