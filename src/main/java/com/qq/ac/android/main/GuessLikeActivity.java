/*
 * Shows a recommendation list page. The presenter loads the data and calls back onDataLoaded or
 * showError, and the activity switches the PageStateView between loading, error, empty and the
 * list filled through GuessLikeAdapter. Loads happen on the first onResume and after each RxBus
 * event 36; while the page is paused, pendingRefresh defers the load until the next resume.
 * Exposure reports for visible cards go to BeaconReportUtil from the recycler's report listener,
 * after each list refresh and on resume when no reload is pending. Children rejected by
 * checkIsNeedReport are skipped, and each reported one is recorded with addAlreadyReportId.
 */
package com.qq.ac.android.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.qq.ac.android.R;
import com.qq.ac.android.report.beacon.BeaconReportUtil;
import com.qq.ac.android.report.beacon.ReportBean;
import com.qq.ac.android.report.report.ReportRecyclerView;
import com.qq.ac.android.report.report.util.DyToReportUtil;
import com.qq.ac.android.thirdlibs.rxbus.RxBus;
import com.qq.ac.android.view.CustomLinearLayoutManager;
import com.qq.ac.android.view.PageStateView;
import com.qq.ac.android.view.activity.BaseActionBarActivity;
import com.qq.ac.android.view.dynamicview.IExposureReport;
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;

public class GuessLikeActivity extends BaseActionBarActivity implements IGuessLikeContract.IGuessLikeView, View.OnClickListener {
    public IGuessLikeContract.IGuessLikePresenter presenter;
    public ImageView backButton;
    public TextView titleView;
    public PageStateView pageStateView;
    public ReportRecyclerView recyclerView;
    public GuessLikeAdapter adapter;
    public boolean resumed = false;
    public boolean pendingRefresh = false;

    @Override
    public void onNewCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_guess_like);
        this.presenter = new GuessLikePresenter(this);
        // Set before any resume so that the first onResume starts the initial load instead of
        // sending an exposure report for an empty list.
        pendingRefresh = true;
        initView();
        pageStateView.showLoading(false);
        // 页面可见时立即刷新, 否则等到 onResume 再刷新
        RxBus.getInstance().subscribe(GuessLikeActivity.this, 36, obj -> {
            if (resumed) {
                presenter.loadHistoryRecommend();
            } else {
                pendingRefresh = true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        this.resumed = true;
        // A pending reload reports exposures itself, through onDataLoaded, refreshList and then
        // reportVisibleItems. Without a pending reload, returning to the page re-reports what is
        // on screen now.
        if (pendingRefresh) {
            pendingRefresh = false;
            presenter.loadHistoryRecommend();
        } else {
            reportCurrentExposure();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared here so that bus events arriving in the background only set pendingRefresh and
        // do not load while the page is hidden.
        this.resumed = false;
    }

    public final void initView() {
        backButton = findViewById(R.id.back_btn);
        titleView = findViewById(R.id.title_view);
        recyclerView = findViewById(R.id.recycler_view);
        pageStateView = findViewById(R.id.page_state_view);
        // reportCurrentExposure and reportExposureRange cast this manager to LinearLayoutManager.
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(this));
        adapter = new GuessLikeAdapter(this);
        recyclerView.setAdapter(adapter);
        backButton.setOnClickListener(this);
        pageStateView.setPageStateClickListener(new PageStateView.PageStateClickListener() {
            @Override
            public void onLoadingBack() {

            }

            @Override
            public void onErrorBack() {

            }

            @Override
            public void onNetDetect() {

            }

            @Override
            public void onRetry() {
                // A retry shows the loading state again. The presenter's loadingRecommend guard
                // ignores the call if a load is still in flight.
                pageStateView.showLoading(false);
                presenter.loadHistoryRecommend();
            }
        });
        // The recycler supplies an inclusive range of adapter positions to report.
        recyclerView.setRecyclerReportListener((startIndex, endIndex) -> onRecyclerReport(startIndex, endIndex));
    }

    private void onRecyclerReport(int startIndex, int endIndex) {
        reportExposureRange(startIndex, endIndex);
    }

    @Override
    public String getReportPageId() {
        return "GuessLikePage";
    }

    private void reportVisibleItems() {
        recyclerView.reportVisibleItems();
    }

    public final void reportCurrentExposure() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // When no items are laid out, both positions are RecyclerView.NO_POSITION (-1). The loop
        // then runs once with a null view, and nothing is reported.
        reportExposureRange(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
    }

    public final void reportExposureRange(int firstPosition, int lastPosition) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // The range is inclusive, so 2..4 checks three positions. Positions with no attached view
        // give null and fail the instanceof test.
        for (int position = firstPosition; position <= lastPosition; position++) {
            View itemView = layoutManager.findViewByPosition(position);
            if (itemView instanceof IExposureReport) {
                IExposureReport exposureReport = (IExposureReport) itemView;
                if (exposureReport.getExposureChildrenData() == null || exposureReport.getExposureChildrenData().isEmpty()) {
                    continue;
                } else {
                    for (DySubViewActionBase viewAction : exposureReport.getExposureChildrenData()) {
                        // The child's pic together with the module id is the key given to both
                        // checkIsNeedReport and addAlreadyReportId. The key is recorded before the
                        // report is built.
                        if (!checkIsNeedReport(viewAction.getView().getPic(), exposureReport.getExposureModuleId())) {
                            continue;
                        }
                        addAlreadyReportId(viewAction.getView().getPic(), exposureReport.getExposureModuleId());
                        if (viewAction.getReport() != null) {
                            viewAction.getReportTraceId();
                        }
                        ReportBean reportBean = new ReportBean();
                        reportBean.withReporter(this);
                        reportBean.withScene(exposureReport.getExposureModuleId());
                        reportBean.withReportInfo(DyToReportUtil.INSTANCE.fromViewAction(viewAction.getAction()));
                        // Status is 1-based, so itemSeq 0 is reported as 1.
                        reportBean.withStatus(viewAction.getItemSeq() + 1);
                        reportBean.withTag(getFromId(exposureReport.getExposureModuleId()));
                        BeaconReportUtil.INSTANCE.reportOnView(reportBean);
                    }
                }
            }
        }
    }

    @Override
    public void showError() {
        pageStateView.showError(false);
    }

    public final void showEmpty() {
        pageStateView.showEmpty(false, R.drawable.empty_default, "没有数据");
    }

    public final void refreshList() {
        pageStateView.hideAll();
        adapter.updateData(presenter.getDynamicViews());
        // Posted so that the report runs after the adapter's new rows are laid out. An immediate
        // call would find only the old views, or none.
        recyclerView.post(() -> reportVisibleItems());
    }

    @Override
    public void onDataLoaded() {
        // An empty title from the presenter leaves the current title text unchanged.
        if (!TextUtils.isEmpty(presenter.getPageTitle())) {
            titleView.setText(presenter.getPageTitle());
        }
        // This runs again when the presenter merges async modules, so the rows are rebuilt each
        // time. A page whose modules all lack children still reaches refreshList, but the adapter
        // adds no rows for them.
        if (presenter.getDynamicViews() == null || presenter.getDynamicViews().isEmpty()) {
            showEmpty();
        } else {
            refreshList();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the subscription made in onNewCreate under the same key, 36.
        RxBus.getInstance().unsubscribe2(this, 36);
    }

    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, GuessLikeActivity.class);
        context.startActivity(intent);
    }
}
