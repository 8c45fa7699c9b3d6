/*
 * Runs a ranking page with a vertical column of rank tabs and a content list that shows the comics
 * of the selected rank. It uses RankTopAdapter for ranks whose styleType is 1 and RankListAdapter
 * for all others. onNewCreate reads the wanted rank id, builds the views and asks the presenter
 * for the rank types. The IRankList callbacks then drive the page: showRankList picks a rank,
 * doSelectRank and doSelectRankDirect request page 1, and showRankPage appends each page and
 * advances the page counter. rankId, loadingRankId, page, hasMore and selectedPosition are shared
 * by these steps to drop stale responses and block duplicate requests. The app bar's collapse
 * offset sets the action bar title's fade and the status bar font.
 */
package com.qq.ac.android.rank.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.selvenor.common.pag.PAGAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.qq.ac.android.R;
import com.qq.ac.android.bean.Comic;
import com.qq.ac.android.bean.ComicRank;
import com.qq.ac.android.bean.httpresponse.RankResponse;
import com.qq.ac.android.eventbus.event.ScoreSuccessEvent;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.presenter.RankListPresenter;
import com.qq.ac.android.rank.adapter.RankListAdapter;
import com.qq.ac.android.rank.adapter.RankTitleAdapter;
import com.qq.ac.android.rank.adapter.RankTopAdapter;
import com.qq.ac.android.rank.smoothscroll.RankLinearSmoothScroller;
import com.qq.ac.android.rank.smoothscroll.SmoothLinearLayoutManager;
import com.qq.ac.android.report.beacon.BeaconReportUtil;
import com.qq.ac.android.report.beacon.ReportBean;
import com.qq.ac.android.report.report.DyReportInfo;
import com.qq.ac.android.report.report.ReportRecyclerView;
import com.qq.ac.android.utils.BarUtils;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.view.LoadingCat;
import com.qq.ac.android.view.RefreshRecyclerview;
import com.qq.ac.android.view.SwipRefreshRecyclerView;
import com.qq.ac.android.view.activity.BaseActionBarActivity;
import com.qq.ac.android.view.activity.NetDetectActivity;
import com.qq.ac.android.view.interfacev.IRankList;
import com.qq.ac.android.view.themeview.ThemeIcon;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RankListActivity extends BaseActionBarActivity implements IRankList, RankLinearSmoothScroller.OnSmoothScrollListener {
    private static final String TAG = "RankListActivity";

    // 防止重复请求
    public int loadingRankId = -1;

    /**
     * Click contract handed to both content adapters. onItemClick receives an adapter position,
     * and onRetryClick reselects the current rank without scrolling.
     */
    public interface OnRankClickListener {
        void onItemClick(int position);

        void onRetryClick();
    }

    /**
     * Lookup from rankId to rank, rebuilt from rankList in showRankMore. If two ranks share an id,
     * the later one wins. updateHeaderContent uses it to find the title of the rank a response
     * belongs to.
     */
    public HashMap<Integer, ComicRank> rankById = new HashMap<>();
    public AppBarLayout appBarLayout;
    public CollapsingToolbarLayout collapsingToolbar;
    public LoadingCat loadingCat;
    public RelativeLayout errorPlaceholder;
    public ImageView headerImage;
    public ViewGroup headerLayout;
    public TextView headerTitle;
    public TextView headerSummary;
    public TextView headerTime;
    public PAGAnimationView headerAnimation;
    public LinearLayout backButton;
    public ThemeIcon backIcon;
    public TextView actionBarTitle;
    public TextView netDetectButton;

    // 当前选中排行榜在list中的位置
    public int selectedPosition;
    // 排行榜在服务器上对应的唯一id
    public int rankId;
    // 排行榜list
    public ArrayList<ComicRank> rankList;
    // 排行榜列表当前页码
    public int page = 1;
    /**
     * Taken from the last page response. loadListener only issues a request while it is true.
     */
    public boolean hasMore = true;

    // 用于处理actionbar标题双击回到列表顶部
    public long lastBackClickTime = 0L;
    // 状态栏是否深色字体, 用动态缓存下来，避免频繁设置状态栏
    public boolean isStatusBarDark = false;
    // 上面的标题栏
    public ViewGroup titleBar;
    public TextView topScoreText;
    public ProgressBar scoreProgress;
    public LinearLayout scoreLayout;
    // 排行榜标签列表的recyclerview
    public RecyclerView titleRecyclerView;
    public RankTitleAdapter titleAdapter;
    // 排行榜列表
    public SwipRefreshRecyclerView refreshContainer;
    public RefreshRecyclerview rankRecyclerView;
    public LinearLayoutManager linearLayoutManager;
    public RankListAdapter listAdapter;

    public RankTopAdapter topAdapter;
    public RankListPresenter presenter;
    /**
     * Set in initListeners and read by titleDecoration: the top gap of the first tab.
     */
    public int listMarginTop;
    public int titleMarginBottom;
    /**
     * Read by listDecoration and set in initView.
     */
    public int listMarginBottomDefault2; // listMarginBottomDefault2 表示默认样式排行榜条目的底部间距
    public int listMarginBottomDefault;

    // 等待排行榜滑动到顶部后执行的任务，用于平滑滚动后自动加载排行榜列表
    public Runnable pendingSelectTask;
    /**
     * Created during construction, so it posts to the thread that built the activity. Only
     * pendingSelectTask is posted to it.
     */
    public Handler handler = new Handler();

    /**
     * Gives the first tab a top gap of listMarginTop. The last tab gets an extra bottom gap equal
     * to the app bar's total scroll range: with titleMarginBottom 10 and a range of 200, the last
     * tab's bottom is 210 and every other tab's is 10.
     */
    public RecyclerView.ItemDecoration titleDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                outRect.top = listMarginTop;
            }
            if (position == titleAdapter.getItemCount() - 1) {
                outRect.bottom = titleMarginBottom + appBarLayout.getTotalScrollRange();
            } else {
                outRect.bottom = titleMarginBottom;
            }
        }
    };

    /**
     * Used only while topAdapter is attached. Items of view type 103 get the bottom gap
     * listMarginBottomDefault, and the first item gets a normal_pacing top gap.
     */
    public RecyclerView.ItemDecoration topDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            if (topAdapter.getItemViewType(position) == 103) {
                outRect.bottom = listMarginBottomDefault;
            }
            if (position == 0) {
                outRect.top = getResources().getDimensionPixelSize(R.dimen.normal_pacing);
            }
        }
    };

    /**
     * Used only while listAdapter is attached. Items of view type 2 get listMarginBottomDefault2
     * below them, and the first item gets a normal_pacing top gap.
     */
    public RecyclerView.ItemDecoration listDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            if (listAdapter.getItemViewType(position) == 2) {
                outRect.bottom = listMarginBottomDefault2;
            }
            if (position == 0) {
                outRect.top = getResources().getDimensionPixelSize(R.dimen.normal_pacing);
            }
        }
    };

    public RankTitleAdapter.OnItemClickListener titleClickListener = new RankTitleAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // The position can be NO_POSITION while the tab list changes. Such clicks are ignored.
            if (position != RecyclerView.NO_POSITION) {
                // Selects with a smooth scroll to the top first. The click is still reported when
                // doSelectRank returns early because the rank is already shown.
                doSelectRank(position, true);
                ComicRank rank = rankList.get(position);
                BeaconReportUtil.INSTANCE.reportOnPageClick(new ReportBean()
                        .withReporter(RankListActivity.this)
                        .withScene(rank.title)
                        .withModule(rank.title));
            }
        }
    };

    public OnRankClickListener listClickListener = new OnRankClickListener() {
        @Override
        public void onItemClick(int position) {
            // Uses the rank at selectedPosition, not the clicked rank, to build the from id for
            // both the jump and the report.
            ComicRank rank = rankList.get(selectedPosition);
            Comic comic = listAdapter.getComic(position);
            // getComic may give null for a position with no comic, such as a placeholder row. Such
            // clicks do nothing.
            if (comic != null) {
                // Stamps the from id into the action's params when they exist, and also passes it
                // to startToJump.
                if (comic.action.getParams() != null) {
                    comic.action.getParams().setFromId(getFromId(rank.title));
                }
                comic.action.startToJump(getActivity(), comic.action, getFromId(rank.title));

                BeaconReportUtil.INSTANCE.reportOnClick(new ReportBean()
                        .withReporter(RankListActivity.this)
                        .withScene(rank.title)
                        .withReportInfo(new DyReportInfo("comic/detail", String.valueOf(comic.getRankItemId())))
                        .withStatus(position)
                        .withTag(getFromId(rank.title)));
            }
        }

        @Override
        public void onRetryClick() {
            // Goes through doSelectRank without scrolling. It returns early if the current rank
            // already has comics, so in practice it only reloads an empty or failed rank.
            selectRankAt(selectedPosition);
        }
    };

    /**
     * Same handling as listClickListener, but it reads comics from topAdapter, which is attached
     * for ranks of styleType 1.
     */
    public OnRankClickListener topClickListener = new OnRankClickListener() {
        @Override
        public void onItemClick(int position) {
            ComicRank rank = rankList.get(selectedPosition);
            Comic comic = topAdapter.getComic(position);
            if (comic != null) {
                if (comic.action.getParams() != null) {
                    comic.action.getParams().setFromId(getFromId(rank.title));
                }
                comic.action.startToJump(getActivity(), comic.action, getFromId(rank.title));

                BeaconReportUtil.INSTANCE.reportOnClick(new ReportBean()
                        .withReporter(RankListActivity.this)
                        .withScene(rank.title)
                        .withReportInfo(new DyReportInfo("comic/detail", String.valueOf(comic.getRankItemId())))
                        .withStatus(position)
                        .withTag(getFromId(rank.title)));
            }
        }

        @Override
        public void onRetryClick() {
            selectRankAt(selectedPosition);
        }
    };

    public RefreshRecyclerview.OnLoadListener loadListener = new RefreshRecyclerview.OnLoadListener() {
        @Override
        public void onLoadMore(int loadPage) {
            // The loadPage argument is ignored. The next page comes from the field page, which
            // showRankPage increments after each accepted page.
            if (hasMore) {
                presenter.loadRank(rankId, page);
            }
        }
    };

    /**
     * Receives the inclusive range of visible adapter positions from the report list and passes it
     * to reportExposure.
     */
    public ReportRecyclerView.ReportRecyclerReportListener reportListener = (start, end) -> {
        reportExposure(start, end);
    };

    @Override
    public void onDestroy() {
        // Detaches the presenter and the EventBus subscription made in onNewCreate. It also
        // cancels a queued tab selection so it cannot run on a destroyed activity.
        super.onDestroy();
        presenter.unSubscribe();
        EventBus.getDefault().unregister(this);
        if (pendingSelectTask != null) {
            handler.removeCallbacks(pendingSelectTask);
        }
    }

    @Override
    public void onNewCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_rank_list);
        // Makes the status bar transparent and pads the title bar under it. onAppBarOffsetChanged
        // later toggles the status bar font color.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .titleBar(R.id.title_bar)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init();
        EventBus.getDefault().register(this);

        //获取页面跳转时携带的参数
        Intent intent = getIntent();
        if (intent != null) {
            rankId = intent.getIntExtra("RANK_LIST_ID", 0);
        }

        initView();

        initListeners();

        loadRankData(true);
    }

    @Override
    public String getReportPageId() {
        return "RankPage";
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onNetDetectClick(View view) {
        UIHelper.startActivityClass(getActivity(), NetDetectActivity.class);
    }

    /**
     * Example: clicks at 1000 ms and 1250 ms differ by 250, which is at most 300, so the list
     * jumps to the top. The timestamp is updated on every click, so a third click at 1500 ms also
     * triggers.
     */
    private void onActionBarTitleClick(View view) {
        if (rankRecyclerView != null) {
            if (System.currentTimeMillis() - lastBackClickTime <= 300L) {
                // 双击事件
                rankRecyclerView.scrollToPosition(0);
            }
            lastBackClickTime = System.currentTimeMillis();
        }
    }

    /**
     * 列表回到顶部并展开appbar后再选排行榜
     *
     * @param position 排行榜索引
     */
    private void scrollAndSelectRank(final int position, ComicRank rank) {
        // Clearing the task first means a later onSmoothScrollStop finds nothing to run. Only one
        // of the scroll stop and the 300 ms fallback performs the selection.
        pendingSelectTask = null;

        // Jumps to the top in case the smooth scroll was cut short by the fallback timer.
        rankRecyclerView.scrollToPosition(0);

        // 展开appbar
        if (((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior() instanceof AppBarLayout.Behavior) {
            // Expands the app bar only when its behavior is AppBarLayout.Behavior, so the cast
            // result is checked before the call.
            appBarLayout.setExpanded(true, true);
        }

        doSelectRankDirect(position, rank);
    }

    @Override
    public void showRankList(ArrayList<ComicRank> list) {
        // Both callbacks go through showRankMore, so each one replaces the whole rank list instead
        // of appending to it.
        showRankMore(list);
    }

    @Override
    public void showRankMore(ArrayList<ComicRank> list) {
        // A null or empty list leaves the page in its current loading or error state.
        if (list == null || list.isEmpty()) {
            return;
        }

        hideLoadingState();

        rankList = list;
        // Cleared before refilling, so ids from an earlier list do not stay in the map.
        rankById.clear();
        for (ComicRank comicRank : rankList) {
            rankById.put(comicRank.rankId, comicRank);
        }
        titleAdapter.setRanks(rankList);
        listAdapter.setRanks(rankList);

        // The header stays hidden until the first non-empty rank list arrives.
        headerLayout.setVisibility(View.VISIBLE);

        // 自动选中指定rankId的排行榜
        if (rankId > 0) {
            // If the requested id is not in the list, the first rank is selected instead.
            boolean selected = false;
            for (int i = 0; i < rankList.size(); i++) {
                ComicRank item = rankList.get(i);
                if (rankId == item.rankId) {
                    selectRankAt(i);
                    selected = true;
                    break;
                }
            }
            if (!selected) {
                selectRankAt(0);
            }
        } else {
            selectRankAt(0);
        }
    }

    @Override
    public void showRankLoading() {

    }

    public final void loadRankData(boolean delay) {
        // Created lazily so a retry from the error placeholder reuses the same presenter.
        if (presenter == null) {
            presenter = new RankListPresenter(this);
        }

        // delay is true for the first load and false for a retry, which shows the loading cat at
        // once.
        showLoadingState(delay);
        presenter.loadRankTypes();
    }

    public void hideLoadingState() {
        loadingCat.hide();
        errorPlaceholder.setVisibility(View.GONE);
    }

    @Override
    public void showRankEmpty() {
        showErrorPlaceholder();
    }

    @Override
    public void onSmoothScrollStop() {
        // Runs the queued selection as soon as the smooth scroll stops instead of waiting for the
        // 300 ms fallback. The task clears itself, so a second stop does nothing.
        if (pendingSelectTask != null) {
            // 移除延时任务，避免重复发送请求
            handler.removeCallbacks(pendingSelectTask);
            pendingSelectTask.run();
        }
    }

    public final void showRankHeader(ComicRank rank) {
        headerTitle.setText(rank.title);
        headerTime.setText(rank.ruleDesc);
    }

    /**
     * comic信息只有在第一页才更新
     */
    public final void updateHeaderContent(RankResponse data) {
        if (data == null || data.getData() == null || data.getData().list == null || data.getData().list.isEmpty()) {
            return;
        }

        Comic comic = data.getData().list.get(0);
        // 更新漫画封面
        ImageLoaderHelper.getDefault().loadImageWithPlaceholder(this, comic.getCoverHUrl(), headerImage, R.drawable.rank_header);
        headerSummary.setText(getString(R.string.rank_header_title_summary, comic.title));
        headerAnimation.setProgress(0.0);
        headerAnimation.setRepeatCount(1);
        headerAnimation.play();

        // 显示排行榜标题和榜单说明
        ComicRank rank = rankById.get(data.getData().rankId);
        if (rank != null) {
            showRankHeader(rank);
        }
    }

    /**
     * 显示载入失败的页面
     */
    public void showErrorPlaceholder() {
        loadingCat.hide();
        errorPlaceholder.setVisibility(View.VISIBLE);

        // The listener is replaced on each call. A click retries the whole rank-type load with an
        // immediate loading indicator.
        errorPlaceholder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadRankData(false);
            }
        });
    }

    public void showLoadingState(boolean delay) {
        if (delay) {
            loadingCat.showDelay();
        } else {
            loadingCat.show();
        }
        errorPlaceholder.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        loadingCat.hide();
        errorPlaceholder.setVisibility(View.GONE);
        listAdapter.showErrorState();
    }

    public final void hideActionBarTitle() {
        actionBarTitle.setVisibility(View.GONE);
    }

    public final void showTopScore(RankResponse.RankData data) {
        // The highlight covers the first gradeCountLen characters of the formatted text. Example:
        // gradeCount 1234 has 4 digits, so characters 0 to 3 are colored. This covers the number
        // only when the formatted string begins with it.
        int gradeCountLen = String.valueOf(data.gradeCount).length();
        SpannableString string = new SpannableString(getResources().getString(R.string.rank_top_grade_count, data.gradeCount, data.count));
        string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.rank_top_score_text_color)), 0, gradeCountLen, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        topScoreText.setText(string);
        // Fills the bar as gradeCount out of count. Example: 1234 of 5000 is about a quarter.
        scoreProgress.setMax(data.count);
        scoreProgress.setProgress(data.gradeCount);
        scoreLayout.setVisibility(View.VISIBLE);
    }

    public final void hideScoreLayout() {
        scoreLayout.setVisibility(View.GONE);
    }

    @Override
    public void showRankPage(int requestRankId, RankResponse result) {
        // Cleared before the stale check, so the rank can be requested again even if this response
        // is dropped.
        loadingRankId = -1;
        // 该响应数据已过期，用户已点击其他排行榜
        if (rankId != requestRankId || result == null || result.getData() == null || result.getData().list == null || result.getData().list.isEmpty()) {
            return;
        }

        // Sets both the load-more switch and the no-more footer from the server flag, so paging
        // stops on the last page.
        hasMore = result.hasMore();
        if (hasMore) {
            rankRecyclerView.setLoadMoreEnable(true);
            rankRecyclerView.setNoMore(false);
        } else {
            rankRecyclerView.setLoadMoreEnable(false);
            rankRecyclerView.setNoMore(true);
        }

        // The adapter is chosen from the rank at selectedPosition, which doSelectRankDirect sets
        // before it requests page 1.
        if (isTopStyle()) {
            RankResponse.RankData data = result.getData();
            showTopScore(data);
            topAdapter.appendComics(data.list);
        } else {
            hideScoreLayout();
            listAdapter.addComics(result.getData().list);
        }

        rankRecyclerView.finishLoadMore();

        hideLoadingState();

        // The header is updated only from the first page. Visible items are reported after the
        // list lays out the new rows.
        if (page == 1) {
            updateHeaderContent(result);
            // 上报当前可见条目
            rankRecyclerView.post(() -> restoreListScroll());
        }

        // Advanced only after an accepted page. Example: selecting resets page to 1, the reply
        // makes it 2, and the next load-more asks for page 2.
        page++;
    }

    public boolean isTopStyle() {
        // Needs rankList to be loaded and selectedPosition to be within its range.
        return isTopStyleRank(rankList.get(selectedPosition));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshScoreSuccessEvent(ScoreSuccessEvent event) {
        if (topAdapter != null) {
            topAdapter.addSelectedId(event.getTargetID());

            int firstVisibleIndex = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleIndex = linearLayoutManager.findLastVisibleItemPosition();

            if (firstVisibleIndex >= 0 && lastVisibleIndex >= 0 && lastVisibleIndex < topAdapter.getItemCount()) {
                topAdapter.notifyItemRangeChanged(firstVisibleIndex, lastVisibleIndex - firstVisibleIndex + 1);
            }
        }
        if (isTopStyle()) {
            // 重新拉取一遍排行榜数据，刷新评分
            presenter.loadFirstPage(rankId);
        }
    }

    @Override
    public void hideLoading() {
        // Clears the in-flight marker so a retry or reselect is not blocked.
        loadingRankId = -1;
        // A failure on the first page changes the adapter's own state. A failure on later pages
        // shows the load-more error footer, and page is not advanced, so the retry asks for the
        // same page.
        if (page == 1) {
            if (isTopStyle()) {
                topAdapter.clearAndShowLoading();
            } else {
                listAdapter.showEmptyState();
            }
        } else {
            rankRecyclerView.setErrorWithDefault();
        }
    }

    /**
     * 加载排行榜的评分数据时，会执行该方法，此时不会更新页面数据
     */
    @Override
    public void showRankPageMore(int requestRankId, RankResponse result) {
        // 该响应数据已过期，用户已点击其他排行榜
        if (rankId != requestRankId || !isTopStyle()) {
            // Stale replies and replies for ranks that are not top style are ignored. Only the
            // score text and progress bar change, and the list is not touched.
            return;
        }

        showTopScore(result.getData());
    }

    private void reportExposure(int start, int end) {
        // Nothing is reported before the rank list has loaded.
        if (rankList == null || rankList.size() == 0) {
            return;
        }
        ComicRank rank = rankList.get(selectedPosition);
        // 列表切换
        if (checkIsNeedReport("" + rank.rankId)) {
            addAlreadyReportId("" + rank.rankId);
            BeaconReportUtil.INSTANCE.reportOnPageMod(new ReportBean()
                .withReporter(this)
                .withScene(rank.title));
        }

        // start and end are both inclusive. Each comic is reported once per pair of rankId and
        // item id, so scrolling back over a row does not report it again.
        for (int i = start; i <= end; i++) {
            Comic comic;
            if (isTopStyle()) {
                comic = topAdapter.getComic(i);
            } else {
                comic = listAdapter.getComic(i);
            }
            if (comic == null) {
                continue;
            }
            if (checkIsNeedReport("" + rankId, String.valueOf(comic.getRankItemId()))) {
                addAlreadyReportId("" + rankId, String.valueOf(comic.getRankItemId()));

                BeaconReportUtil.INSTANCE.reportOnView(new ReportBean()
                    .withReporter(this)
                    .withScene(rank.title)
                    .withReportInfo(new DyReportInfo("comic/detail", String.valueOf(comic.getRankItemId())))
                    .withStatus(i)
                    .withTag(getFromId(rank.title)));
            }
        }
    }

    @Override
    public void checkListReportOnResume() {
        // Re-reports the visible rows when the page resumes, so rows that were not yet recorded
        // are sent.
        super.checkListReportOnResume();
        if (rankRecyclerView != null) {
            rankRecyclerView.reportVisibleItems();
        }
    }

    public boolean isTopStyleRank(ComicRank rank) {
        // A null rank counts as not top style.
        return rank != null && rank.styleType == 1;
    }

    /**
     * 不滚动，直接选中排行榜
     *
     * @param position 排行榜索引
     */
    public final void selectRankAt(final int position) {
        // Used for automatic selection and retries, where the list should not animate to the top.
        doSelectRank(position, false);
    }

    public final void doSelectRank(final int position, boolean scroll) {
        // Does nothing until showRankMore has stored a non-empty rank list.
        if (rankList == null || rankList.isEmpty()) {
            return;
        }
        ComicRank rank = rankList.get(position);

        // Reselecting the current rank is a no-op once its adapter holds comics. When it is empty,
        // the selection falls through and loads again.
        if (rankId == rank.rankId) {
            // 已经选中
            if (isTopStyleRank(rank)) {
                if (topAdapter != null && topAdapter.hasComics()) {
                    return;
                }

            } else {
                if (listAdapter.comics != null && !listAdapter.comics.isEmpty()) {
                    return;
                }
            }

        }

        // This compares against the rank just tapped, so only a repeat selection of the rank whose
        // page request is still out returns here. Other ranks can still be switched to.
        if (loadingRankId == rank.rankId) {
            // 防止重复请求
            LogUtil.warn(TAG, "doRankSelected: has loading " + loadingRankId);
            return;
        }

        // Setting rankId here, before any request goes out, is what makes showRankPage drop
        // replies for the previously selected rank.
        loadingRankId = rankId = rank.rankId;

        // The tab highlight and the action bar title change at once, even when loading waits for
        // the scroll to finish.
        titleAdapter.setSelectedPosition(position);
        // 刷新actionbar标题
        actionBarTitle.setText(rank.title);

        // Cancels a selection still queued from an earlier tab click, so only the most recent
        // click loads data.
        if (pendingSelectTask != null) {
            handler.removeCallbacks(pendingSelectTask);
        }
        if (scroll) {
            // 平滑滚动返回顶部后选择排行榜
            pendingSelectTask = () -> scrollAndSelectRank(position, rank);

            rankRecyclerView.smoothScrollToPosition(0);
            // 延时兜底，确保在滚动结束后加载数据
            handler.postDelayed(pendingSelectTask, 300L);
        } else {
            // 无需平滑滚动
            doSelectRankDirect(position, rank);
        }
    }

    /**
     * 直接切换到指定排行榜并加载第一页
     *
     * @param position 排行榜索引
     * @param rank     排行榜
     */
    public final void doSelectRankDirect(final int position, ComicRank rank) {
        // selectedPosition is set first because isTopStyle below reads it to choose the adapter.
        // Page 1 and an empty list adapter are set before the request so the reply appends to a
        // clean state.
        selectedPosition = position;
        listAdapter.clearComics();
        page = 1;
        rankRecyclerView.setLoadMoreEnable(true);
        presenter.loadRank(rankId, page);

        LogUtil.infoWithTag(TAG, "doRankSelectedDirect: " + rankId);
        // 每次切换排行榜都移除对应的decoration（无影响）
        rankRecyclerView.removeItemDecoration(listDecoration);
        rankRecyclerView.removeItemDecoration(topDecoration);

        if (isTopStyle()) {
            // The adapter is swapped only when the style changes. Reselecting a rank of the same
            // style keeps the attached adapter.
            if (!(rankRecyclerView.getAdapter() instanceof RankTopAdapter)) {
                topAdapter.clearComics();
                rankRecyclerView.setAdapter(topAdapter);
            }
            rankRecyclerView.addItemDecoration(topDecoration);
            hideActionBarTitle();

            topAdapter.clearAndShowEmpty();
        } else {
            if (!(rankRecyclerView.getAdapter() instanceof RankListAdapter)) {
                listAdapter.clearComics();
                rankRecyclerView.setAdapter(listAdapter);
            }

            // The list adapter's layout follows the rank's styleType.
            listAdapter.setDisplayMode(rank.styleType);
            rankRecyclerView.addItemDecoration(listDecoration);
            showActionBarTitle();
            hideScoreLayout();
            listAdapter.showErrorState();
        }
    }

    public final void showActionBarTitle() {
        actionBarTitle.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化控件
     */
    public final void initView() {
        titleBar = (ViewGroup) findViewById(R.id.title_bar);
        headerTitle = (TextView) findViewById(R.id.header_title);
        headerSummary = (TextView) findViewById(R.id.header_title_summary);
        headerTime = (TextView) findViewById(R.id.header_time);
        headerAnimation = (PAGAnimationView) findViewById(R.id.header_animation);
        headerAnimation.setFile(getAssets(), "pag/rank/header.pag");
        backIcon = (ThemeIcon) findViewById(R.id.iv_back);
        actionBarTitle = (TextView)findViewById(R.id.tv_actionbar_title);
        backButton = (LinearLayout) findViewById(R.id.btn_actionbar_back);
        loadingCat = (LoadingCat) findViewById(R.id.placeholder_loading);
        errorPlaceholder = (RelativeLayout) findViewById(R.id.placeholder_error);
        netDetectButton = (TextView) findViewById(R.id.test_netdetect);

        scoreLayout = (LinearLayout) findViewById(R.id.score_layout);
        topScoreText = (TextView) findViewById(R.id.tv_top_score);
        scoreProgress = (ProgressBar) findViewById(R.id.progress_score);

        titleRecyclerView = (RecyclerView) findViewById(R.id.title_list);
        appBarLayout = (AppBarLayout)findViewById(R.id.app_bar_layout);

        headerImage = (ImageView) findViewById(R.id.image_header);
        headerLayout = (ViewGroup) findViewById(R.id.header_layout);

        ConstraintLayout contentLayout = (ConstraintLayout) findViewById(R.id.content_layout);

        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar_layout);

        // On API 20 and above, the collapsed height includes the status bar height, so the
        // collapsed app bar still leaves room for the transparent status bar above the action bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            collapsingToolbar.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.new_actionbar_height)
                + BarUtils.getStatusBarHeight(this));
        } else {
            collapsingToolbar.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.new_actionbar_height));
        }

        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener)
            (appBarLayout, verticalOffset) -> onAppBarOffsetChanged(appBarLayout, verticalOffset));

        netDetectButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        refreshContainer = (SwipRefreshRecyclerView) findViewById(R.id.recycler_frame);
        rankRecyclerView = refreshContainer.getRecyclerView();
        // Without the inner list the activity finishes, and the rest of the setup here is skipped.
        if (rankRecyclerView == null) {
            finish();
            return;
        }
        listAdapter = new RankListAdapter(RankListActivity.this, listClickListener);
        // The layout manager receives the activity, which implements
        // RankLinearSmoothScroller.OnSmoothScrollListener. onSmoothScrollStop is reached that way.
        linearLayoutManager = new SmoothLinearLayoutManager(this, this);
        ((SimpleItemAnimator)rankRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        rankRecyclerView.setLayoutManager(linearLayoutManager);
        rankRecyclerView.setRefreshEnable(false);
        rankRecyclerView.setLoadMoreEnable(true);
        rankRecyclerView.setOnLoadListener(loadListener);
        // listAdapter is the first adapter attached. doSelectRankDirect swaps in topAdapter for
        // ranks of styleType 1.
        rankRecyclerView.setAdapter(listAdapter);
        rankRecyclerView.setRecyclerReportListener(reportListener);

        listMarginBottomDefault2 = getResources().getDimensionPixelOffset(R.dimen.rank_default_margin_bottom);
        listMarginBottomDefault = getResources().getDimensionPixelOffset(R.dimen.rank_top_margin_bottom);
        topAdapter = new RankTopAdapter(RankListActivity.this, topClickListener);

        actionBarTitle.setText(R.string.rank_title);
    }

    /**
     * 设置点击事件并初始化排行榜标签列表
     */
    public final void initListeners() {
        backButton.setOnClickListener(v -> onBackClick(v));
        netDetectButton.setOnClickListener(v -> onNetDetectClick(v));
        actionBarTitle.setOnClickListener(v -> onActionBarTitleClick(v));

        // Read here because titleDecoration uses these values once the tab list lays out.
        titleMarginBottom = getResources().getDimensionPixelOffset(R.dimen.rank_title_margin_bottom);
        listMarginTop = getResources().getDimensionPixelOffset(R.dimen.rank_list_margin_top);

        // 排行榜大类选项卡
        titleRecyclerView.setNestedScrollingEnabled(false);
        titleRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        // 设置adapter
        titleAdapter = new RankTitleAdapter();
        titleAdapter.setOnItemClickListener(titleClickListener);

        titleRecyclerView.addItemDecoration(titleDecoration);
        titleRecyclerView.setAdapter(titleAdapter);
    }

    /**
     * An offset of 0 means fully expanded, and an offset whose size reaches the total scroll range
     * means fully collapsed. isStatusBarDark ensures ImmersionBar is set up again only when the
     * font color actually has to change.
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        LogUtil.infoWithTag(TAG, "initView: verticalOffset=" + verticalOffset + " " + appBarLayout.getTotalScrollRange());
        if (verticalOffset == 0) {
            actionBarTitle.setVisibility(View.GONE);
            actionBarTitle.setAlpha(0f);
            titleBar.getBackground().mutate().setAlpha(0);
            backIcon.setIconType(4);
            if (isStatusBarDark) {
                ImmersionBar.with(RankListActivity.this)
                    .statusBarDarkFont(false)
                    .init();
                backIcon.setIconType(4);
                isStatusBarDark = false;
            }
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            actionBarTitle.setVisibility(View.VISIBLE);
            actionBarTitle.setAlpha(1f);
            titleBar.getBackground().mutate().setAlpha(255);
            backIcon.setIconType(8);
            if (!isStatusBarDark) {
                ImmersionBar.with(RankListActivity.this)
                    .statusBarDarkFont(true)
                    .init();
                backIcon.setIconType(8);
                isStatusBarDark = true;
            }
        } else {
            actionBarTitle.setVisibility(View.VISIBLE);

            // Example: with a range of 400 and an offset of -100, the rate is 0.25, the bar alpha
            // is 63 and the font stays light. At -300 the rate is 0.75, the alpha is 191 and the
            // font turns dark.
            float alphaRate = Math.abs(verticalOffset) * 1f / appBarLayout.getTotalScrollRange();
            actionBarTitle.setAlpha(alphaRate);
            titleBar.getBackground().mutate().setAlpha((int) (255 * alphaRate));
            // 0.5 is the point where the status bar font and the back icon switch between the
            // light and dark variants.
            if (alphaRate > 0.5) {
                if (!isStatusBarDark) {
                    ImmersionBar.with(RankListActivity.this)
                        .statusBarDarkFont(true)
                        .init();
                    backIcon.setIconType(8);
                    isStatusBarDark = true;
                }
            } else {
                if (isStatusBarDark) {
                    ImmersionBar.with(RankListActivity.this)
                        .statusBarDarkFont(false)
                        .init();
                    backIcon.setIconType(4);
                    isStatusBarDark = false;
                }
            }
        }
    }


    /**
     * Only re-sends exposure reports for the rows currently visible, and does not move the list.
     * showRankPage posts it after the first page is laid out.
     */
    private void restoreListScroll() {
        rankRecyclerView.reportVisibleItems();
    }
}
