/*
 * Shows one paged list of comics for a single classify category, loading pages through a presenter
 * and drawing them in a refreshable recycler view. The category comes from the fragment arguments.
 * Request parameters are rebuilt from a view model shared with the activity each time data loads.
 * The presenter answers through showComicClassifyDetail or showClassifyError; a response whose
 * parameters differ from the last ones sent (tag ignored) is dropped, and page advances only after
 * a successful page is appended. reportStart and reportStop attach and detach the scroll and
 * exposure listeners, and onDestroyView hands attached view holders to the pool supplied by the
 * IClassifyGlobal host.
 */
package com.qq.ac.android.classify.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.ClassifyInfo;
import com.qq.ac.android.bean.Comic;
import com.qq.ac.android.bean.httpresponse.ClassifyTypeResponse;
import com.qq.ac.android.bean.httpresponse.ComicClassifyDetailResponse;
import com.qq.ac.android.classify.ClassifyViewModel;
import com.qq.ac.android.classify.adapter.ClassifyAdapter;
import com.qq.ac.android.classify.data.ClassifyParams;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.presenter.ClassifyPresenter;
import com.qq.ac.android.report.beacon.BeaconReportUtil;
import com.qq.ac.android.report.beacon.ReportBean;
import com.qq.ac.android.report.report.DyReportInfo;
import com.qq.ac.android.report.report.ReportRecyclerView;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.RefreshRecyclerview;
import com.qq.ac.android.view.activity.BaseActionBarActivity;
import com.qq.ac.android.view.fragment.base.ComicBaseFragment;
import com.qq.ac.android.view.interfacev.IClassify;
import com.qq.ac.android.view.interfacev.IClassifyGlobal;
import com.qq.ac.android.view.interfacev.IClassifyPager;

import java.util.ArrayList;
import java.util.List;

public class ClassifyFragment extends ComicBaseFragment implements IClassify, IClassifyPager {
    private static final String TAG = "ClassifyFragment";

    public View rootView;
    public RefreshRecyclerview refreshRecyclerview;
    public ClassifyAdapter adapter;
    public LinearLayoutManager layoutManager;
    public ClassifyPresenter presenter;
    public List<Comic> comics = new ArrayList<>();
    /**
     * Stays true until the first response matching the current parameters is accepted; while true,
     * reportStart reloads the list.
     */
    public boolean shouldLoad = true;
    /**
     * Last parameters sent to the presenter; incoming responses are compared against these to drop
     * results meant for other filters.
     */
    public ClassifyParams params = new ClassifyParams();
    /**
     * Next page number to request; 1 means the list is being filled from scratch, and
     * showComicClassifyDetail increments it after each successful append.
     */
    public int page = 1;
    public ClassifyInfo classifyInfo;
    /**
     * Last scroll state seen by scrollListener; -1 until the first scroll state change.
     */
    public int scrollState = -1;

    /**
     * Caps the shared pool: view type 2 keeps up to 12 spare holders, while types 3, 100 and 101
     * keep none, so holders of those types are not kept for reuse.
     */
    public static class CommonRecyclerViewPool extends RecyclerView.RecycledViewPool {
        public CommonRecyclerViewPool() {
            setMaxRecycledViews(2, 12);
            setMaxRecycledViews(3, 0);
            setMaxRecycledViews(100, 0);
            setMaxRecycledViews(101, 0);
        }

        @Nullable
        @Override
        public RecyclerView.ViewHolder getRecycledView(int viewType) {
            return super.getRecycledView(viewType);
        }

        @Override
        public void putRecycledView(RecyclerView.ViewHolder scrap) {
            super.putRecycledView(scrap);
        }
    }

    public ClassifyViewModel classifyViewModel;

    public interface OnClassifyClickListener {
        void onItemClick(String id, int listPosition);
        void onRetryClick();
    }
    /**
     * Item clicks open the comic detail with a trace id built from the category title, then report
     * the click with a 1-based position, so listPosition 0 reports status 1. Nothing happens while
     * the fragment has no activity.
     */
    public OnClassifyClickListener clickListener = new OnClassifyClickListener() {
        @Override
        public void onItemClick(String id, int listPosition) {
            if (getActivity() != null) {
                ClassifyInfo classifyInfo = ClassifyFragment.this.classifyInfo;
                // The title serves both as the report scene and as the key passed to getFromId; it
                // is an empty string when no category was given.
                String classifyId = classifyInfo == null ? "" : classifyInfo.title;
                UIHelper.openComicDetailWithTrace(getContext(), id, "", ((BaseActionBarActivity) getActivity()).getFromId(classifyId));

                // 详情页
                BeaconReportUtil beaconReportUtil = BeaconReportUtil.INSTANCE;
                ReportBean reportBean = new ReportBean();
                reportBean.setReporter((BaseActionBarActivity) getActivity());
                reportBean.setScene(classifyId);
                reportBean.setReportInfo(new DyReportInfo("comic/detail", id));
                reportBean.setStatus(listPosition + 1);
                reportBean.setTag(((BaseActionBarActivity)getActivity()).getFromId(classifyId));
                beaconReportUtil.reportOnClick(reportBean);
            }
        }

        @Override
        public void onRetryClick() {
            reload();
        }
    };

    public IClassifyGlobal classifyGlobal;

    @Override
    public String getReportPageId() {
        return "";
    }

    /**
     * The category is stored as a serializable argument under "TAG"; initRecyclerView reads it
     * back from there.
     */
    public static ClassifyFragment newInstance(ClassifyInfo classifyInfo) {
        ClassifyFragment classifyFragment = new ClassifyFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("TAG", classifyInfo);
        classifyFragment.setArguments(bundle);
        return classifyFragment;
    }

    /**
     * Returns this so it can be chained after newInstance; it must be called before onCreateView
     * for the shared pool to be attached in initRecyclerView.
     */
    public ClassifyFragment setClassifyGlobal(IClassifyGlobal classifyGlobal) {
        this.classifyGlobal = classifyGlobal;
        return this;
    }

    @Override
    public void scrollToTop() {
        if (refreshRecyclerview != null) {
            refreshRecyclerview.scrollToPosition(0);
        }
    }

    // 参数与本页当前参数不一致（忽略标签）
    public final boolean isParamsChanged(ClassifyParams params) {
        return !this.params.equalsExcludeTag(params, true);
    }

    @Override
    public void updateContent() {
        LogUtil.debug(TAG, "updateContent: ");
        if (isClassifyChanged()) {
            reload();
        }
        scrollToTop();
    }

    /**
     * Does nothing until onCreateView has fetched the view model. params is overwritten before the
     * request so that the response check compares against exactly what was just sent.
     */
    public final void loadData() {
        if (classifyViewModel != null) {
            LogUtil.debug(TAG, "loadData: page=" + page);
            params = classifyViewModel.buildParams(classifyInfo);
            presenter.loadClassifyDetail(params, page);
        }
    }

    /**
     * Resets to page 1, shows the loading state and empties the list before requesting, so the
     * first response replaces rather than appends.
     */
    public final void reload() {
        page = 1;
        showLoading();
        comics.clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    public final void showLoadMoreError() {
        refreshRecyclerview.setErrorWithDefault();
    }

    public final void showEmpty() {
        adapter.showEmptyState();
    }

    public final void showError() {
        adapter.showErrorState();
    }

    @Override
    public void reportStop() {
        super.reportStop();
        Log.i(TAG, "onHide: " + classifyInfo.title);
        refreshRecyclerview.removeOnScrollListener(scrollListener);
        refreshRecyclerview.setRecyclerReportListener(emptyReportListener);
    }

    public final void showLoading() {
        adapter.showLoadingState();
    }

    @Override
    public void reportStart() {
        super.reportStart();
        Log.i(TAG, "onShow: " + classifyInfo.title);
        if (shouldLoad || isClassifyChanged()) {
            reload();
        }
        refreshRecyclerview.addOnScrollListener(scrollListener);
        refreshRecyclerview.setRecyclerReportListener(reportListener);
        refreshRecyclerview.reportVisibleItems();
    }

    /**
     * Forwards scroll deltas to the host only while the user is dragging, so programmatic scrolls
     * such as scrollToTop do not reach configureRecyclerView.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            scrollState = newState;
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING && classifyGlobal != null) {
                classifyGlobal.configureRecyclerView(recyclerView, dx, dy);
            }
        }
    };

    public final void initView(View view) {
        refreshRecyclerview = (RefreshRecyclerview)view.findViewById(R.id.recycler_frame);
        LogUtil.debug(TAG, "initView: " + refreshRecyclerview);
    }

    @Override
    public void showClassifyTypes(ClassifyTypeResponse response) {

    }

    @Override
    public void showClassifyError() {
        LogUtil.debug(TAG, "getClassifyDetailFailure: ");
        if (page == 1) {
            showError();
        } else {
            showLoadMoreError();
        }
    }

    @Override
    public void onClassifyEmpty() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.debug(TAG, "onActivityCreated: isShouldLoad=" + shouldLoad + " " + classifyInfo.title + " " + this);
        if (isClassifyChanged()) {
            showLoading();
            comics.clear();
            adapter.notifyDataSetChanged();
        }
    }

    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        classifyViewModel = new ViewModelProvider(requireActivity()).get(ClassifyViewModel.class);
        LogUtil.debug(TAG, "onCreateView: " + this);
        // rootView survives view destruction, so on recreation the same view is returned and only
        // the adapter is refreshed; setup runs once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_classify, container, false);
            initView(rootView);
            initRecyclerView();
            showLoading();
        }
        adapter.notifyDataSetChanged();
        return rootView;
    }

    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.debug(TAG, "onDestroyView: " + this);
        // Hands the holder of each attached child to the host's pool so other category pages
        // sharing it can reuse them, then detaches all views from this list.
        if (refreshRecyclerview != null && classifyGlobal != null && classifyGlobal.getRecycledViewPool() != null) {
            final int count = refreshRecyclerview.getChildCount();
            for (int i = 0; i < count; i++) {
                final View view = refreshRecyclerview.getChildAt(i);
                if (view != null) {
                    final RecyclerView.ViewHolder holder = refreshRecyclerview.getChildViewHolder(view);
                    if (holder != null) {
                        classifyGlobal.getRecycledViewPool().putRecycledView(holder);
                    }
                }
            }
            refreshRecyclerview.removeAllViews();
        }
    }

    @Override
    public void showComicClassifyDetail(ComicClassifyDetailResponse response) {
        // A response without parameters cannot be matched to a request, so it is treated as an
        // error.
        if (response.getParams() == null) {
            showError();
            return;
        }
        LogUtil.debug(TAG, "getClassifyDetailSuccess: " + response.getParams() + " " + page);
        // A mismatched response returns before shouldLoad, the footer or page are touched.
        if (isParamsChanged(response.getParams())) {
            LogUtil.warn(TAG, "getClassifyDetailSuccess: not belong to this page, abandon");
            return;
        }
        shouldLoad = false;
        refreshRecyclerview.finishLoadMore();
        if (response.isSuccess()) {
            // On page 1 a null list shows the error state and an empty list the empty state; both
            // return before page++, so page stays 1 while shouldLoad is already false.
            if (page == 1) {
                if (response.getComicBooks() == null) {
                    showError();
                    return;
                } else if (response.getComicBooks().size() == 0) {
                    showEmpty();
                    return;
                }
                comics.clear();
            }
            // On later pages a null list shows the footer error; page is not advanced, so the next
            // load-more asks for the same page again.
            if (response.getComicBooks() == null) {
                showLoadMoreError();
                return;
            }
            comics.addAll(response.getComicBooks());
            adapter.notifyDataSetChanged();
            // Load-more stays enabled only while the server reports more data.
            if (response.hasMore()) {
                LogUtil.debug(TAG, "getClassifyDetailSuccess: hasMore");
                refreshRecyclerview.setLoadMoreEnable(true);
                refreshRecyclerview.setNoMore(false);
            } else {
                LogUtil.debug(TAG, "getClassifyDetailSuccess: NoMore");
                refreshRecyclerview.setLoadMoreEnable(false);
                refreshRecyclerview.setNoMore(true);
            }

            // The first page scrolls to the top and posts the exposure report, so it runs after
            // layout has placed the new items.
            if (page == 1) {
                refreshRecyclerview.scrollToPosition(0);
                refreshRecyclerview.post(() -> reportAfterLayout());
            }
            // For example, after page 1 is shown page becomes 2, and the next load-more callback
            // requests page 2.
            page++;
        }
    }

    public final void initRecyclerView() {
        // The adapter is given the same comics list, so mutating comics and notifying the adapter
        // is how the display changes.
        adapter = new ClassifyAdapter(getContext(), comics, 190, clickListener);
        refreshRecyclerview.setAdapter(adapter);
        // The shared pool is attached only if setClassifyGlobal was called before the view was
        // created.
        if (classifyGlobal != null) {
            refreshRecyclerview.setRecycledViewPool(classifyGlobal.getRecycledViewPool());
        }
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        refreshRecyclerview.setLayoutManager(layoutManager);
        // Load-more stays off until a response reports hasMore; pull-to-refresh is not used.
        refreshRecyclerview.setLoadMoreEnable(false);
        refreshRecyclerview.setRefreshEnable(false);
        refreshRecyclerview.setOnLoadListener((int count) -> onStartLoading(count));
        refreshRecyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {

            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                //第 0 项顶部间距设为 -16dp
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.top = -ScreenUtils.dpToPx(16.0F);
                }
            }
        });
        presenter = new ClassifyPresenter(this);
        // reportStart, reportStop and onActivityCreated read classifyInfo.title, so the fragment
        // expects a category argument as set by newInstance.
        if (getArguments() != null) {
            classifyInfo = (ClassifyInfo) getArguments().getSerializable("TAG");
        }
    }

    /**
     * Load-more callback; count is only logged, because page was already advanced by the last
     * successful response.
     */
    private void onStartLoading(int count) {
        LogUtil.debug(TAG, "onStartLoading: count=" + count);
        loadData();
    }

    /**
     * Compares parameters freshly built from the view model with the last request; it relies on
     * classifyViewModel, which is set in onCreateView.
     */
    public final boolean isClassifyChanged() {
        return isParamsChanged(classifyViewModel.buildParams(classifyInfo));
    }
    public ReportRecyclerView.ReportRecyclerReportListener reportListener = (firstVisibleItem, lastVisibleItem) -> onReportVisible(firstVisibleItem,lastVisibleItem);
    /**
     * No-op listener installed by reportStop while the page is hidden.
     */
    public ReportRecyclerView.ReportRecyclerReportListener emptyReportListener = (firstVisibleItem, lastVisibleItem) -> {

    };

    private void onReportVisible(int firstVisibleItem, int lastVisibleItem) {
        // Passes the visible range to the host only when comics are loaded and a host was set.
        if (comics != null && comics.size() != 0 && classifyGlobal != null) {
            classifyGlobal.onComicListLoaded(firstVisibleItem, lastVisibleItem, adapter, comics);
        }
    }


    private void reportAfterLayout() {
        refreshRecyclerview.reportVisibleItems();
    }

}
