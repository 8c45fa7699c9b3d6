package com.qq.ac.android.view.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.FixedPreloadSizeProvider;
import com.qq.ac.android.R;
import com.qq.ac.android.adapter.DailyComicListAdapter;
import com.qq.ac.android.bean.DailyDetailInfo;
import com.qq.ac.android.bean.PubJumpType;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.manager.BroadcastManager;
import com.qq.ac.android.library.manager.autoplay.AutoPlayManager;
import com.qq.ac.android.report.beacon.BeaconReportUtil;
import com.qq.ac.android.report.beacon.ReportBean;
import com.qq.ac.android.report.report.ReportRecyclerView;
import com.qq.ac.android.report.report.util.DyToReportUtil;
import com.qq.ac.android.thirdlibs.rxbus.RxBus;
import com.qq.ac.android.update.DailyDetailPresenter;
import com.qq.ac.android.update.IUpdateContract;
import com.qq.ac.android.utils.BarUtils;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.PreloadLinearLayoutManager;
import com.qq.ac.android.view.RefreshRecyclerview;
import com.qq.ac.android.view.activity.NetDetectActivity;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;
import com.qq.ac.android.view.fragment.channel.DailyUpdateFragment;

import java.util.HashMap;
import java.util.List;

/**
 * 更新内页
 * 使用MVP架构进行设计，初始化之后设置Presenter。
 */

public class DailyComicListView extends RelativeLayout implements View.OnClickListener, IUpdateContract.IDailyDetailView {
    /**
     * Host activity, handed to Glide's RecyclerViewPreloader in createPreloader; the jump and
     * adapter calls cast getContext() to Activity instead.
     */
    public Activity activity;
    public RefreshRecyclerview recyclerView;
    public DailyComicListAdapter adapter;
    public LinearLayoutManager layoutManager;
    public View loadingView;
    public View emptyView;
    public View errorView;
    public View retryButton;
    public View testNetDetectButton;

    /**
     * Owning fragment, which supplies the from id for jumps and reports, the report-resumed flag,
     * the de-duplication of exposure reports, and the current tab index checked before autoplay is
     * enabled.
     */
    public DailyUpdateFragment fragment;
    /**
     * Passed to the presenter, used as the report scene, and matched against fixed ids in
     * getPageId and onResume.
     */
    public String channelId;

    /**
     * Assigned in initView, which the constructor runs, so the refresh, load and retry paths call
     * it without a null check.
     */
    public IUpdateContract.IDailyDetailPresenter presenter;
    public int adapterType;

    public OnScrollListener onScrollListener;
    /**
     * Set through setTabTranslateY; onResume scrolls by it truncated to int and skips an exact 0,
     * e.g. 48.7 scrolls by 48 pixels.
     */
    public float tabTranslateY;

    /**
     * Starts false, so the scroll-to-top receiver and exposure reporting do nothing until the
     * first onResume.
     */
    public boolean visible = false;//当前fragment是否可见，onResume时调用

    /**
     * The layout is inflated before initView because initView looks up its children by id, and
     * fragment, channelId and adapterType are stored first because initView reads them; a null
     * channelId there would make the switch in getPageId throw NullPointerException.
     */
    public DailyComicListView(Activity activity, DailyUpdateFragment fragment, String channelId, int adapterType) {
        super(activity);
        this.activity = activity;
        LayoutInflater.from(getContext()).inflate(R.layout.daily_recycler_view, this);
        this.fragment = fragment;
        this.channelId = channelId;
        this.adapterType = adapterType;

        initView();
    }

    /**
     * Registered in initView through BroadcastManager.registerWaitGoTop and removed when the view
     * is detached; hidden instances ignore the broadcast.
     */
    public BroadcastReceiver scrollToTopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (visible) {
                recyclerView.smoothScrollToPosition(0);
            }
        }
    };

    public void unregisterReceiver() {
        BroadcastManager.unregisterReceiver(getContext(), scrollToTopReceiver);
    }

    public void onPause() {
        visible = false;
    }

    public void onResume() {
        visible = true;
        // Only the channel that getPageId maps to the update page id asks the presenter to refresh
        // on resume.
        if (presenter != null && "1753571040".equals(channelId)) {
            presenter.refreshIfChanged();
        }
        // 恢复列表位置
        if (recyclerView != null && tabTranslateY != 0) {
            recyclerView.scrollBy(0, (int) tabTranslateY);
        }
        if (null != recyclerView) {
            // Posted so the visible-item report runs after the layout pass that follows scrollBy.
            recyclerView.post(this::resetRecycler);
        }
    }

    private void resetRecycler() {
        recyclerView.reportVisibleItems();
    }

    public RefreshRecyclerview.OnRefreshListener refreshListener = new RefreshRecyclerview.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The autoplay group for this page is released before the presenter reloads the list.
            AutoPlayManager.Companion.getInstance().releasePage(getPageId());
            presenter.refresh();
        }
    };

    public RefreshRecyclerview.OnLoadListener loadListener = new RefreshRecyclerview.OnLoadListener() {
        @Override
        public void onLoadMore(int page) {
            // The page argument is not used; the presenter advances its own paging.
            presenter.loadNextPage();
        }
    };

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Forwarding to onScrollListener also sits inside this guard, so it is skipped while
            // any of these is null.
            if (null != recyclerView && null != layoutManager && null != adapter) {
                // When scrolling stops, value 2 is posted on RxBus channel 30 if the first visible
                // position is above 5, otherwise 1; e.g. position 6 posts 2 and position 5 posts
                // 1.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int first = layoutManager.findFirstVisibleItemPosition();
                    if (first > 5) {
                        RxBus.getInstance().post(30, 2);
                    } else {
                        RxBus.getInstance().post(30, 1);
                    }
                }
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged2(recyclerView, newState);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (onScrollListener != null) {
                onScrollListener.onScrolled2(recyclerView, dy);
            }
        }
    };

    /**
     * Both callbacks run the same jump and click report, differing only in which part of the item
     * was tapped.
     */
    public DailyComicListAdapter.DailyItemClick itemClickListener = new DailyComicListAdapter.DailyItemClick() {
        @Override
        public void onActionClick(ViewAction action, HashMap map, int adapterPos) {
            PubJumpType.Companion.startToJump((Activity) getContext(), action, fragment.getFromId(channelId));
            // The reported status is the adapter position minus 1, e.g. position 3 is reported as
            // 2, the same offset reportVisibleItems uses for exposure.
            BeaconReportUtil.INSTANCE.reportOnClick(new ReportBean().withReporter(fragment)
                    .withScene(channelId)
                    .withReportInfo(DyToReportUtil.INSTANCE.fromViewAction(action))
                    .withStatus(adapterPos - 1)
                    .withTag(fragment.getFromId(channelId))
                    .withExtraParams(map));
        }

        @Override
        public void onButtonClick(ViewAction action, HashMap map, int adapterPos) {
            PubJumpType.Companion.startToJump((Activity) getContext(), action, fragment.getFromId(channelId));
            BeaconReportUtil.INSTANCE.reportOnClick(new ReportBean().withReporter(fragment)
                    .withScene(channelId)
                    .withReportInfo(DyToReportUtil.INSTANCE.fromViewAction(action))
                    .withStatus(adapterPos - 1)
                    .withTag(fragment.getFromId(channelId))
                    .withExtraParams(map));
        }
    };

    /**
     * Called by RefreshRecyclerview with the range of visible adapter positions.
     */
    public ReportRecyclerView.ReportRecyclerReportListener reportListener = (this::reportVisibleItems);

    /**
     * Walks the inclusive range top to bottom, skipping positions without data, and reports an
     * item only when the fragment says this channel and picture pair is new; the pair is recorded
     * before the report so an item scrolled back into view is not reported twice.
     */
    private void reportVisibleItems(int top, int bottom) {
        if (!visible || !fragment.isReportResumed()) {
            return;
        }
        for (int index = top; index <= bottom; index++) {
            DailyDetailInfo.UpdateItemData updateItemData = adapter.getItemData(index);
            if (updateItemData == null) {
                continue;
            }
            DailyDetailInfo.ItemView itemView = updateItemData.getView();
            ViewAction action = updateItemData.getAction();
            boolean isReport = fragment.checkIsNeedReport(channelId, itemView.getPic());
            if (isReport) {
                fragment.addAlreadyReportId(channelId, itemView.getPic());
                BeaconReportUtil.INSTANCE.reportOnView(new ReportBean().withReporter(fragment)
                        .withScene(channelId)
                        .withReportInfo(DyToReportUtil.INSTANCE.fromViewAction(action))
                        .withStatus(index - 1)
                        .withTag(fragment.getFromId(channelId))
                        .withExtraParams(updateItemData.getReport()));
            }
        }
    }

    /**
     * Order matters: the adapter must exist before createPreloader reads it, the presenter is
     * created before refresh is called, and showLoading runs first so the loading view is up until
     * onPageLoaded or onLoadError hides it.
     */
    public final void initView() {
        recyclerView = (RefreshRecyclerview) findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setRecyclerReportListener(reportListener);
        loadingView = findViewById(R.id.loading);
        emptyView = findViewById(R.id.empty_page);
        errorView = findViewById(R.id.error);
        retryButton = findViewById(R.id.retry_button);
        testNetDetectButton = findViewById(R.id.test_netdetect);
        retryButton.setOnClickListener(this);
        testNetDetectButton.setOnClickListener(this);

        adapter = new DailyComicListAdapter((Activity) getContext(), adapterType);
        adapter.setVideoPosition(getPageId());
        adapter.setItemClick(itemClickListener);
        adapter.setHasStableIds(true);
        // Half the real screen height is given to PreloadLinearLayoutManager as its preload
        // extent.
        layoutManager = new PreloadLinearLayoutManager(getContext(), ScreenUtils.getRealScreenHeight() / 2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRefreshListener(refreshListener);
        recyclerView.setOnLoadListener(loadListener);

        recyclerView.addOnScrollListener(createPreloader());

        presenter = new DailyDetailPresenter(this, channelId);
        showLoading();
        // The result comes back through onPageLoaded or onLoadError.
        presenter.refresh();

        BroadcastManager.registerWaitGoTop(scrollToTopReceiver);

        // The same offset, 49dp plus the status bar height, is passed as both autoplay offsets for
        // this page's group.
        int offset = ScreenUtils.dp2px(getContext(), 49.0F) + BarUtils.getStatusBarHeight(getContext());
        AutoPlayManager.Companion.getInstance().bindGroup(getPageId(), recyclerView, offset, offset);
    }

    /**
     * 自动播放 要用这个TAG
     */
    private int getPageId() {
        // Two fixed channel ids map to the update and recommend autoplay pages; any other channel
        // gets -1.
        switch (channelId) {
            case "1753571040":
                return AutoPlayManager.Companion.getUpdatePageId();
            case "2080992974":
                return AutoPlayManager.Companion.getRecommendPageId();
        }
        return -1;
    }

    public final RecyclerViewPreloader<String> createPreloader() {
        ListPreloader.PreloadModelProvider<String> modelProvider = adapter;
        // Images are preloaded at original size, up to 5 items ahead, with the adapter as the
        // model provider.
        FixedPreloadSizeProvider<String> sizeProvider = new FixedPreloadSizeProvider<>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        RecyclerViewPreloader<String> preloader = new RecyclerViewPreloader<>(activity, modelProvider, sizeProvider, 5 /*maxPreload*/);
        return preloader;
    }

    @Override
    public void onCacheCleared() {
        hideAllStates();
        showLoading();
    }

    @Override
    public void onPageLoaded(String afterKey, int page, boolean hasMore) {
        LogUtil.warn("DailyComicListView", "showDetail");
        hideAllStates();
        boolean more = hasMore;
        recyclerView.setNoMore(more);
        List<DailyDetailInfo.UpdateItemData> list = presenter.getUpdateItems();
        // An empty result shows the empty view without touching the adapter, so earlier items stay
        // set on it.
        if (list == null || list.isEmpty()) {
            showEmptyView();
        } else {
            adapter.setItems(presenter.getUpdateItems());
        }
        recyclerView.post(this::resetRecyclerDeferred);
        // On the first page, autoplay is enabled for the update page only when the fragment is
        // report-resumed and tab 1 is current, and for the recommend page only when tab 0 is
        // current.
        if (page == 1) {
            int pageId = getPageId();
            if ((fragment.isReportResumed() && pageId == AutoPlayManager.Companion.getUpdatePageId() && fragment.getCurrentTab() == 1)
                    || (pageId == AutoPlayManager.Companion.getRecommendPageId() && fragment.getCurrentTab() == 0)) {
                AutoPlayManager.Companion.getInstance().setPageEnabled(pageId, true);
            }
        }
    }

    private void resetRecyclerDeferred() {
        recyclerView.reportVisibleItems();
    }

    @Override
    public void onLoadError(String afterKey, String error) {
        hideAllStates();
        if (presenter.getUpdateItems() != null && !presenter.getUpdateItems().isEmpty()) {
            if (!TextUtils.isEmpty(error)) {
                ToastHelper.showCurrentWarningToast(error);
            } else {
                ToastHelper.showCurrentWarningRes(R.string.net_error);
            }
        } else {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * hideAllStates calls this and finishLoad after every result, ending the indicators they drive
     * on the list.
     */
    public final void finishRefresh() {
        if (recyclerView != null) {
            recyclerView.onMoreItemsLoaded(0);
        }
    }

    public final void finishLoad() {
        if (recyclerView != null) {
            recyclerView.finishRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        // Retry shows the loading view and reloads from the first page; the other button opens
        // NetDetectActivity.
        switch (v.getId()){
            case R.id.retry_button:
                showLoading();
                presenter.refresh();
                break;
            case R.id.test_netdetect:
                UIHelper.startActivityClass(getContext(), NetDetectActivity.class);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterReceiver();
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setTabTranslateY(float tabTranslateY) {
        this.tabTranslateY = tabTranslateY;
    }

    /**
     * Every presenter callback goes through here before showing its own state, so at most one of
     * the loading, empty and error views stays visible.
     */
    public final void hideAllStates() {
        loadingView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        finishLoad();
        finishRefresh();
    }

    public final void showLoading() {
        loadingView.setVisibility(VISIBLE);
    }

    /**
     * scrollListener forwards scroll state changes and only the vertical delta to this listener.
     */
    public interface OnScrollListener {
        void onScrolled2(RecyclerView recyclerView, int dy);

        void onScrollStateChanged2(RecyclerView recyclerView, int newState);
    }
}
