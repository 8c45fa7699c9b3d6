/*
 * Shows a paged ranking list whose rows come from LastWeekComicMtRankPresenter, which calls back
 * into this activity through the ILastWeekMtComicRank methods. onNewCreate wires the list, reads
 * the page size and tab from the intent and requests page 1. Each later load-more or retry asks
 * for whatever the page field holds. showWeekRankList appends rows and only then advances page, so
 * a failed request leaves page unchanged and the same page is asked for again. Exposure reports
 * for visible rows go through mtaRecyclerReportListener, triggered after each append and on
 * resume.
 */
package com.qq.ac.android.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.adapter.LastWeekMtRankAdapter;
import com.qq.ac.android.bean.httpresponse.LastWeekComicMtRankData;
import com.qq.ac.android.bean.httpresponse.LastWeekComicMtRankResponse;
import com.qq.ac.android.presenter.LastWeekComicMtRankPresenter;
import com.qq.ac.android.report.beacon.BeaconReportUtil;
import com.qq.ac.android.report.beacon.ReportBean;
import com.qq.ac.android.report.report.ReportRecyclerView;
import com.qq.ac.android.report.report.util.DyToReportUtil;
import com.qq.ac.android.utils.BindViewLambda;
import com.qq.ac.android.view.PageStateView;
import com.qq.ac.android.view.RefreshRecyclerview;
import com.qq.ac.android.view.SwipRefreshRecyclerView;
import com.qq.ac.android.view.interfacev.ILastWeekMtComicRank;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class LastWeekComicMtRankActivity extends BaseActionBarActivity implements ILastWeekMtComicRank, PageStateView.PageStateClickListener {
    @Override
    public String getReportPageId() {
        return "MonthTicketRankPage";
    }


    public static String tabKey = "tab_key";
    public static String sizeKey = "size";
    public RefreshRecyclerview recyclerView;
    public LastWeekMtRankAdapter adapter;
    /**
     * Created during field initialisation with this activity as its view, so the presenter's
     * callbacks reach this instance.
     */
    public LastWeekComicMtRankPresenter presenter = new LastWeekComicMtRankPresenter(this);
    /**
     * Filled in onNewCreate from the size extra, which defaults to 10 when the extra is absent.
     */
    public Integer pageSize;
    /**
     * May be null when the activity is launched without the tab extra; it is passed unchanged to
     * every loadRank call.
     */
    public String tabValue;
    public final SwipRefreshRecyclerView getRecyclerFrame() {
        return (SwipRefreshRecyclerView) recyclerFrame.getValue();
    }
    /**
     * Each Lazy runs its BindViewLambda on the first getValue through the matching getter and
     * keeps that view afterwards. In this class the getters are first called after setContentView
     * in onNewCreate.
     */
    public final Lazy recyclerFrame = LazyKt.lazy(new BindViewLambda(this, R.id.recycler_frame));
    public final Lazy backButton = LazyKt.lazy(new BindViewLambda(this, R.id.btn_actionbar_back));
    public final View getBackButton() {
        return (View) backButton.getValue();
    }
    public final Lazy titleView = LazyKt.lazy(new BindViewLambda(this, R.id.tv_actionbar_title));
    public final TextView getTitleView() {
        return (TextView) titleView.getValue();
    }
    public final Lazy moreButton = LazyKt.lazy(new BindViewLambda(this, R.id.btn_actionbar_more));
    public final View getMoreButton() {
        return (View) moreButton.getValue();
    }
    public final Lazy pageStateView = LazyKt.lazy(new BindViewLambda(this, R.id.page_state));
    public final PageStateView getPageStateView() {
        return (PageStateView) pageStateView.getValue();
    }

    /**当前分页*/
    public int page = 1;

    public final Integer getPageSize() {
        return pageSize;
    }

    public final String getTabValue() {
        return tabValue;
    }

    /**
     * Gives static access to the intent extra keys tabKey and sizeKey.
     */
    public static final Companion companion = new Companion();
    public static final class Companion {

        private Companion() {
        }

        public final String getTabKey() {
            return tabKey;
        }

        public final String getSizeKey() {
            return sizeKey;
        }
    }

    @Override
    public void onNewCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_last_week_comic_rank);

        // The adapter is attached to the list held inside the swipe frame, and is then registered
        // for that list's scroll events.
        recyclerView = getRecyclerFrame().getRecyclerView();
        adapter = new LastWeekMtRankAdapter(this);
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
        if (adapter != null) {
            adapter.addScrollListener(recyclerView);
        }

        pageSize = getIntent().getIntExtra(sizeKey, 10);
        tabValue = getIntent().getStringExtra(tabKey);
        presenter.loadRank(page, pageSize, tabValue);
        if (recyclerView != null) {
            recyclerView.setOnLoadListener(new RefreshRecyclerview.OnLoadListener() {
                @Override
                public void onLoadMore(int start) {
                    presenter.loadRank(page, getPageSize(), getTabValue());
                }
            });
        }
        if (recyclerView != null) {
            recyclerView.setLoadMoreEnable(true);
        }
        if (recyclerView != null) {
            // Pull-to-refresh is off, so only load-more at the end of the list fetches more data.
            recyclerView.setRefreshEnable(false);
        }

        if (recyclerView != null) {
            recyclerView.setRecyclerReportListener(mtaRecyclerReportListener);
        }
        getMoreButton().setVisibility(View.GONE);
        getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getPageStateView().setPageStateClickListener(this);
    }

    @Override
    public void showWeekRankResponse(LastWeekComicMtRankResponse response) {
        // The title is set to null when the response or its data is missing.
        getTitleView().setText(response == null || response.getData() == null ? null : response.getData().getTitle());
        StringBuilder stringBuilder = new StringBuilder();
        // The empty branches leave the builder empty, so the adapter gets an empty info string
        // when the response, its data or its description list is null.
        if (response ==null){

        }else if (response.getData() == null){

        }else if (response.getData().getDescriptions() != null) {
            int i = 0;
            // Descriptions are joined with a newline between them and none after the last. For
            // ["a", "b", "c"] the loop appends "a\n", then "b\n", then "c", giving "a\nb\nc".
            for (String description : response.getData().getDescriptions()) {
                if (i!= response.getData().getDescriptions().size() - 1) {
                    stringBuilder.append(description);
                    stringBuilder.append("\n");
                } else {
                    stringBuilder.append(description);
                }
                i++;
            }
        }
        if (adapter != null){
            adapter.setInfo(stringBuilder.toString());
        }
    }

    @Override
    public void setWeekRankLoading(boolean noMore) {
        if (recyclerView != null) {
            recyclerView.setNoMore(noMore, true);
        }
    }

    @Override
    public void showWeekRankList(ArrayList<LastWeekComicMtRankData> data) {
        // A successful page hides the full-page error that showError may have shown earlier.
        if (getPageStateView().getVisibility() == View.VISIBLE) {
            getPageStateView().setVisibility(View.GONE);
        }
        if (adapter != null) {
            adapter.appendData(data);
        }
        if (recyclerView != null) {
            // data is read without a null check, so the presenter must pass a non-null list, which
            // may be empty.
            recyclerView.onMoreItemsLoaded(data.size());
        }
        // Advanced after appending so that the next onLoadMore or onRetry asks for the following
        // page.
        page++;
        if (recyclerView !=null) {
            // Reporting is posted so that it runs after the appended rows are laid out and the
            // visible range is known.
            recyclerView.post(new Runnable() {
                @Override
                public final void run() {
                    if (recyclerView != null) {
                        recyclerView.reportVisibleItems();
                    }
                }
            });
        }
    }

    @Override
    public void showError() {
        if (recyclerView != null) {
            recyclerView.setErrorWithDefault();
        }
        // The method returns early only when the adapter already holds at least one row. The
        // full-page error therefore appears only when the adapter or its data is null or the data
        // is empty. When rows are on screen, only the list's default error shows.
        if (adapter != null && adapter.getData() != null) {
            if (adapter == null) {
                return;
            }
            ArrayList<LastWeekComicMtRankData> it;
            if ((it = adapter.getData()) == null || !it.isEmpty()) {
                return;
            }
        }

        getPageStateView().showError(true);
    }

    @Override
    public void onRetry() {
        // Retries the same page that failed, because page was not advanced.
        presenter.loadRank(page, pageSize, tabValue);
    }

    @Override
    public void onEmptyClick() {
        PageStateView.PageStateClickListener.DefaultImpls.onEmptyClick(this);
    }

    @Override
    public void onLoginClick() {
        PageStateView.PageStateClickListener.DefaultImpls.onLoginClick(this);
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void checkListReportOnResume() {
        if (recyclerView != null) {
            recyclerView.post(new Runnable() {
                @Override
                public final void run() {
                    if (recyclerView != null) {
                        recyclerView.reportVisibleItems();
                    }
                }
            });
        }
    }

    public final ReportRecyclerView.ReportRecyclerReportListener mtaRecyclerReportListener = new ReportRecyclerView.ReportRecyclerReportListener() {
        @Override
        public void onVisibleItemsChanged(int firstVisiblePos, int lastVisiblePos) {
            // Nothing is reported while the adapter has no items.
            if (adapter != null && adapter.getItemCount() == 0){
                return;
            }
            for (int i = firstVisiblePos; i <= lastVisiblePos; i = i + 1) {
                // list positions are two ahead of the data indices
                final int index = i - 2;
                // Positions before the data (index below 0) and past the last row are skipped. For
                // example, visible positions 1 to 4 with three rows map to indices -1 to 2, so
                // only indices 0, 1 and 2 are considered.
                if (index < 0 ||
                        index >= (adapter == null || adapter.getData() == null? 0:adapter.getData().size())){

                }else if (adapter == null || adapter.getData() == null){

                }else {
                    final LastWeekComicMtRankData data = adapter.getData().get(index);
                    if (data==null){

                    }else if (checkIsNeedReport(String.valueOf(index))) {
                        addAlreadyReportId(String.valueOf(index));
                        // Status carries the 1-based rank, so index 0 reports status 1. The report
                        // info is built from the row's jump action.
                        BeaconReportUtil.INSTANCE.reportOnView(new ReportBean().withReporter(LastWeekComicMtRankActivity.this).withReportInfo(DyToReportUtil.INSTANCE.fromJumpAction(data.getAction())).withStatus(index + 1).withTag(getFromId("")));
                    }

                }
                if (i == lastVisiblePos) {
                    break;
                }
            }
        }
    };
}
