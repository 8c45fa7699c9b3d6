/*
 * Shows the ranked comic cards for one tag, whose id arrives in the intent extra "key_tag_id".
 * Companion.launch sends that extra and refuses an empty id. onNewCreate binds the views, creates
 * a TagRankPresenter, and sets up spacing, exposure reporting, click reporting, load-more and
 * retry before calling loadData. The presenter then calls onRankLoaded or onRefreshFinished, which
 * update the title, page state and adapter from presenter.getComicCards(). Exposure reports skip
 * comic ids that checkIsNeedReport rejects and record the sent ones with addAlreadyReportId. The
 * static getters let the anonymous listeners reach the activity's fields.
 */
package com.qq.ac.android.rank;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.httpresponse.TagRankComicListResponse;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.report.beacon.BeaconReportUtil;
import com.qq.ac.android.report.beacon.ReportBean;
import com.qq.ac.android.report.report.DyReportInfo;
import com.qq.ac.android.report.report.ReportRecyclerView;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.view.PageStateView;
import com.qq.ac.android.view.RefreshRecyclerview;
import com.qq.ac.android.view.SwipRefreshRecyclerView;
import com.qq.ac.android.view.activity.BaseActionBarActivity;

import java.util.Collection;
import java.util.Objects;

public final class TagRankActivity extends BaseActionBarActivity implements ITagRankContract.IView {
    public static final Companion companion = new Companion();

    public View backBtn;

    public PageStateView pageStateView;

    public RefreshRecyclerview recyclerView;

    public TagRankComicListAdapter adapter;

    public ITagRankContract.IPresenter presenter;

    public TextView titleView;

    @Override
    public void checkListReportOnResume() {
        super.checkListReportOnResume();
        // Reports the visible items again when the page resumes.
        recyclerView.reportVisibleItems();
    }

    @Override
    public void onRankLoaded(boolean isLoadMore, boolean hasMore) {
        // hasMore both enables paging and controls the "no more" state, so the two always agree.
        recyclerView.setLoadMoreEnable(hasMore);
        recyclerView.setNoMore(!hasMore);
        // A load-more hands the presenter's whole card list back to the adapter, not only the new
        // page, and skips the title and reporting steps below.
        if (isLoadMore) {
            recyclerView.finishLoadMore();
            adapter.setDataList(presenter.getComicCards());
            return;
        }
        // On the first load the title is the tag name followed by "排行榜". A null name leaves only
        // the suffix.
        StringBuilder titleBuilder = new StringBuilder();
        String tagName = presenter.getTagName();
        if (tagName == null) {
            tagName = "";
        }
        titleView.setText(titleBuilder.append(tagName).append("排行榜").toString());
        pageStateView.hideLoadingCat();
        // An empty first page shows the empty state and never sets the adapter's data.
        if (presenter.getComicCards().isEmpty()) {
            pageStateView.showEmpty(false, R.drawable.empty_default, "没有数据");
            return;
        }
        adapter.setDataList(presenter.getComicCards());
        // Posted so the visible-item report runs after the list has laid out the new data.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                TagRankActivity.getRecyclerView2(TagRankActivity.this).reportVisibleItems();
            }
        });
    }

    @Override
    public void onRefreshFinished(boolean isLoadMore) {
        // A failed load-more only stops the footer. A failed first load replaces the loading view
        // with the error page, whose retry calls reload.
        if (isLoadMore) {
            recyclerView.finishLoadMore();
        } else {
            pageStateView.hideLoadingCat();
            pageStateView.showError(false);
        }
    }

    @Override
    public void onNewCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tag_rank);
        this.backBtn = findViewById(R.id.back_btn);
        // requireNonNull throws at once if the container supplies no list, before any other setup.
        RefreshRecyclerview refreshRecyclerview = ((SwipRefreshRecyclerView) findViewById(R.id.recycler_view_container)).getRecyclerView();
        Objects.requireNonNull(refreshRecyclerview);
        this.recyclerView = refreshRecyclerview;
        this.pageStateView = (PageStateView) findViewById(R.id.page_state_view);
        this.titleView = (TextView) findViewById(R.id.title);
        // May be null when the activity is started other than through Companion.launch. It is
        // passed on unchanged to the presenter and the report context.
        String tagId = getIntent().getStringExtra("key_tag_id");
        this.presenter = new TagRankPresenter(tagId, this);
        setReportContextId(tagId);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TagRankActivity.this.finish();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the first item gets the extra top gap. Every item gets the bottom margin.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = TagRankActivity.this.getResources().getDimensionPixelSize(R.dimen.normal_pacing);
                }
                outRect.bottom = TagRankActivity.this.getResources().getDimensionPixelSize(R.dimen.rank_default_margin_bottom);
            }
        });
        recyclerView.setRecyclerReportListener(new ReportRecyclerView.ReportRecyclerReportListener() {
            @Override
            public void onVisibleItemsChanged(int firstVisibleItem, int lastVisibleItem) {
                // Walks every position from first to last inclusive, skipping positions beyond the
                // card list. For example, with first=2, last=4 and 4 cards, positions 2 and 3 are
                // reported with status 3 and 4, and position 4 is skipped. If first is greater
                // than last, nothing is reported.
                Collection<TagRankComicListResponse.ComicCard> comicCards = TagRankActivity.getPresenter(TagRankActivity.this).getComicCards();
                if (comicCards == null || comicCards.isEmpty()) {
                    return;
                }
                if (firstVisibleItem <= lastVisibleItem) {
                    while (true) {
                        if (TagRankActivity.getPresenter(TagRankActivity.this).getComicCards().size() > firstVisibleItem) {
                            TagRankComicListResponse.ComicCard data = TagRankActivity.getPresenter(TagRankActivity.this).getComicCards().get(firstVisibleItem);
                            String comicId = data.getComicId();
                            if (TagRankActivity.this.checkIsNeedReport(comicId)) {
                                TagRankActivity.this.addAlreadyReportId(comicId);
                                ReportBean bean = new ReportBean();
                                bean.withReporter(TagRankActivity.this);
                                bean.withScene("tag");
                                bean.withReportInfo(new DyReportInfo("comic/detail", comicId));
                                // Status is the 1-based rank position.
                                bean.withStatus(firstVisibleItem + 1);
                                bean.withTag(TagRankActivity.this.getFromId("tag"));
                                BeaconReportUtil.INSTANCE.reportOnView(bean);
                            }
                        }
                        if (firstVisibleItem == lastVisibleItem) {
                            return;
                        }
                        firstVisibleItem++;
                    }
                }
            }
        });
        TagRankComicListAdapter.OnItemClickListener listener = new TagRankComicListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TagRankComicListResponse.ComicCard data) {
                ReportBean bean = new ReportBean();
                bean.withReporter(TagRankActivity.this);
                bean.withScene("tag");
                // The click is reported before the detail page opens. data.getComicId() is read
                // only when data is not null.
                bean.withReportInfo(new DyReportInfo("comic/detail", data != null ? data.getComicId() : null));
                bean.withStatus(position + 1);
                bean.withTag(TagRankActivity.this.getFromId("tag"));
                BeaconReportUtil.INSTANCE.reportOnClick(bean);
                TagRankActivity tagRankActivity = TagRankActivity.this;
                Objects.requireNonNull(data);
                // Opens the comic detail, tracing it with the same "tag" source id that the
                // reports use.
                UIHelper.openComicDetailWithTrace(tagRankActivity, data.getComicId(), "", TagRankActivity.this.getFromId("tag"));
            }
        };
        this.adapter = new TagRankComicListAdapter(this, listener);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh is off, so new data comes only from the first load, load-more and retry.
        recyclerView.setRefreshEnable(false);
        recyclerView.setOnLoadListener(new RefreshRecyclerview.OnLoadListener() {
            @Override
            public void onLoadMore(int page) {
                // The page number is ignored, so the presenter must track paging itself.
                TagRankActivity.getPresenter(TagRankActivity.this).loadMore();
            }
        });
        // Stays visible until onRankLoaded or onRefreshFinished hides it.
        pageStateView.showLoading(false);
        pageStateView.setPageStateClickListener(new PageStateView.PageStateClickListener() {
            @Override
            public void onErrorBack() {
                PageStateView.PageStateClickListener.DefaultImpls.onErrorBack(this);
            }

            @Override
            public void onNetDetect() {
                PageStateView.PageStateClickListener.DefaultImpls.onNetDetect(this);
            }

            @Override
            public void onLoadingBack() {
                PageStateView.PageStateClickListener.DefaultImpls.onLoadingBack(this);
            }

            @Override
            public void onRetry() {
                // Retry swaps the error view for the loading view and then reloads, which again
                // ends in one of the two view callbacks.
                TagRankActivity.getPageStateView(TagRankActivity.this).hideErrorLayout();
                TagRankActivity.getPageStateView(TagRankActivity.this).showLoading(false);
                TagRankActivity.getPresenter(TagRankActivity.this).reload();
            }
        });
        presenter.loadData();
    }

    @Override
    public String getReportPageId() {
        return "TagRankPage";
    }

    public static final PageStateView getPageStateView(TagRankActivity activity) {
        return activity.pageStateView;
    }

    public static final ITagRankContract.IPresenter getPresenter(TagRankActivity activity) {
        return activity.presenter;
    }

    public static final RefreshRecyclerview getRecyclerView2(TagRankActivity activity) {
        return activity.recyclerView;
    }

    public static final class Companion {
        private Companion() {
        }

        public final void launch(Context context, String tagId) {
            // A null or empty tag id is only logged, and no activity is started.
            if (TextUtils.isEmpty(tagId)) {
                LogUtil.error("TAGRankActivity", "launch TagRankActivity Failed: tagId is empty");
                return;
            }
            Intent intent = new Intent();
            intent.setClass(context, TagRankActivity.class);
            intent.putExtra("key_tag_id", tagId);
            context.startActivity(intent);
        }
    }
}
