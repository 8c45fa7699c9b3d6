/*
 * Shows a paged list of comics that match a search keyword passed in the "SEARCH_KEY" intent
 * extra, and finishes at once when that extra is empty. Startup runs initView, then setListeners,
 * then initData; initView must come first because it creates the adapter that initData reads.
 * initData makes a fresh presenter and asks for the current page. Results come back through the
 * ISearchComic callbacks: showComicSearchResult merges them and updates the footer, and
 * hideLoading shows a retry placeholder. The page and hasMore fields are shared between the
 * load-more listener and renderResult. Subclasses override loadPage, initAdapter and renderResult
 * to change the request and how results are merged.
 */
package com.qq.ac.android.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.adapter.SearchComicListAdapter;
import com.qq.ac.android.bean.httpresponse.SearchResultResponse;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.presenter.SearchComicListPresenter;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.view.CustomListView;
import com.qq.ac.android.view.interfacev.ISearchComic;
import com.qq.ac.android.view.themeview.ThemeTextView;

/**
 * <br/>功能描述：作品搜索页面
 */
public class SearchComicListActivity extends BaseActionBarActivity implements ISearchComic {
    public LinearLayout backButton;
    public ThemeTextView titleText;

    public CustomListView listView;

    public LinearLayout loadingLayout;
    public RelativeLayout errorLayout;

    public TextView netDetectText;//网络诊断

    /**
     * Created once by initAdapter and kept for the life of the screen, so later pages add to the
     * same item list.
     */
    public SearchComicListAdapter adapter;
    public SearchComicListPresenter presenter;

    public String searchKey;
    /**
     * One-based page number sent with each request; the load-more listener advances it.
     */
    public int page = 1;
    /**
     * Set by renderResult from the last response and checked before each load-more request.
     */
    public boolean hasMore = true;

    /**
     * The third argument passed to searchComics is fixed here; the H5 subclass passes a different
     * value.
     */
    public void loadPage() {
        presenter.searchComics(searchKey, page, 2);
    }

    public void initAdapter() {
        // The null guard keeps a second call from replacing the adapter and losing the items it
        // already holds.
        if (adapter == null) {
            adapter = new SearchComicListAdapter(this);
            adapter.setKeyword(searchKey);
        }
    }

    /**
     * Requires initView to have run first, because adapter is read without a null check.
     */
    public final void initData() {
        // Unsubscribing the old presenter first means an earlier request cannot deliver results
        // once a retry has replaced it.
        if (presenter != null) {
            presenter.unSubscribe();
        }
        presenter = new SearchComicListPresenter(this);
        // The full-screen loading placeholder is shown only on the first page and only while the
        // list is empty, so a retry never hides results that are already on screen.
        if (page == 1) {
            if (adapter.getComics() == null || adapter.getComics().isEmpty()) {
                showLoading();
            }
        }
        loadPage();
    }

    /**
     * Entry point for the error placeholder's click handler; it reruns initData with the current
     * page.
     */
    public static void retryLoad(SearchComicListActivity activity) {
        activity.initData();
    }

    @SuppressLint("WrongViewCast")
    public final void initView() {
        backButton = (LinearLayout) findViewById(R.id.btn_actionbar_back);
        titleText = (ThemeTextView) findViewById(R.id.tv_actionbar_title);

        loadingLayout = (LinearLayout) findViewById(R.id.placeholder_loading);
        errorLayout = (RelativeLayout) findViewById(R.id.placeholder_error);

        netDetectText = (TextView) findViewById(R.id.test_netdetect);
        netDetectText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        listView = (CustomListView) findViewById(R.id.list_view);

        titleText.setText(searchKey);

        initAdapter();
        listView.setAdapter(adapter);
        // Load-more is enabled and pull-to-refresh is disabled, so new results only come from
        // paging forward.
        listView.setCanLoadMore(true);
        listView.setCanRefresh(false);
    }

    public final void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        netDetectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startActivityClass(getActivity(), NetDetectActivity.class);
            }
        });
        listView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // When the last response set hasMore to false, scrolling to the end sends no
                // request. Otherwise the page number is raised before the request, so a move from
                // page 1 to page 2 asks for page 2.
                if (hasMore) {
                    page++;
                    loadPage();
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.unSubscribe();
        }
    }

    @Override
    public void onNewCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_comic_list);

        Intent intent = getIntent();
        if (intent != null) {
            searchKey = intent.getStringExtra("SEARCH_KEY");
            // Finishing and returning here means that no views are bound and no request is sent
            // for an empty keyword.
            if (StringUtil.isEmptyOrNullString(searchKey)) {
                finish();
                return;
            }
        }
        initView();
        setListeners();
        initData();
    }

    @Override
    public void showLoading() {
        listView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    public void showContent() {
        listView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    public void renderResult(SearchResultResponse data) {
        // A non-empty adapter means later pages are appended. For example, 20 items from page 1
        // plus 20 from page 2 gives 40. An empty adapter is filled with this response instead.
        if (adapter.getComics() != null && !adapter.getComics().isEmpty()) {
            adapter.addComics(data.comicList.data);
        } else {
            adapter.setComics(data.comicList.data);
        }
        // hasMore is true only when endOfList equals 1; any other value stops further load-more
        // requests.
        hasMore = data.comicList.endOfList == 1;
    }

    /**
     * Despite its name, this shows the error placeholder. Tapping it retries through retryLoad.
     */
    @Override
    public void hideLoading() {
        listView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);

        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchComicListActivity.retryLoad(SearchComicListActivity.this);
            }
        });
    }

    @Override
    public void showComicSearchResult(SearchResultResponse data) {
        // renderResult runs first so that hasMore reflects this response before the footer state
        // is chosen.
        renderResult(data);
        if (!hasMore) {
            listView.showNoMore();
        } else {
            listView.setCanLoadMore(true);
        }
        listView.resetFooterState();
        showContent();
    }

    @Override
    public String getReportPageId() {
        return "SearceMorePage";
    }
}
