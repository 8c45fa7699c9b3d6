/*
 * Shows a paged list of search results for the keyword passed as "SEARCH_KEY". loadData starts a
 * fresh presenter for the current page. The presenter answers with showCartoonSearchResult, which
 * sets or appends adapter items, or with hideLoading, which shows an error layout that retries
 * when tapped. Reaching the end of the list asks for the next page while hasMore is true, and the
 * presenter subscription is cancelled on reload and on destroy.
 */
package com.qq.ac.android.view.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.adapter.SearchCartoonListAdapter;
import com.qq.ac.android.bean.httpresponse.SearchResultResponse;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.presenter.SearchCartoonListPresenter;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.view.CustomListView;
import com.qq.ac.android.view.interfacev.ISearchCartoon;
import com.qq.ac.android.view.themeview.ThemeTextView;

public class SearchCartoonListActivity extends BaseActionBarActivity implements ISearchCartoon {

    public CustomListView listView;
    public LinearLayout loadingLayout;
    public RelativeLayout errorLayout;
    public TextView netDetectText;
    public LinearLayout backButton;
    public ThemeTextView titleText;
    public SearchCartoonListAdapter adapter;
    public SearchCartoonListPresenter presenter;
    public int page = 1;
    public boolean hasMore = true;
    public String keyword;

    @Override
    public void onNewCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_cartoon_list);
        Intent intent = getIntent();
        //获取搜索关键字，如果为空，直接返回
        if (intent != null) {
            keyword = intent.getStringExtra("SEARCH_KEY");
            if (StringUtil.isEmptyOrNullString(keyword)) {
                finish();
                return;
            }
        }
        // initView must run before loadData, because loadData reads the adapter it creates.
        initView();
        bindListeners();
        loadData();
    }

    public final void bindListeners() {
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

            // The page is incremented before the request, for example 1 becomes 2. If that request
            // fails, a retry from the error layout reloads the same advanced page.
            @Override
            public void onLoadMore() {
                if (hasMore) {
                    page++;
                    presenter.searchCartoons(keyword, page);
                }
            }
        });
    }

    /**
     * Unsubscribing the old presenter and creating a new one cancels any request still pending.
     * The full-screen loading view appears only for page 1 with an empty adapter.
     */
    public final void loadData() {
        if (presenter != null) {
            presenter.unSubscribe();
        }
        presenter = new SearchCartoonListPresenter(this);
        if (page == 1 && (adapter.getItems() == null || adapter.getItems().isEmpty())) {
            showLoading();
        }
        presenter.searchCartoons(keyword, page);
    }

    @Override
    public void showLoading() {
        listView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    public void showResultList() {
        listView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Despite its name, this shows the error placeholder and makes a tap on it call loadData
     * again.
     */
    @Override
    public void hideLoading() {
        listView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);

        errorLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                loadData();
            }
        });
    }

    /**
     * The first response replaces the adapter items and later ones are appended. hasMore is set to
     * whether endOfList equals 1; when it is false the footer shows "no more" and onLoadMore stops
     * requesting.
     */
    @Override
    public void showCartoonSearchResult(SearchResultResponse response) {
        if (adapter.getItems() != null && !adapter.getItems().isEmpty()) {
            adapter.appendItems(response.cartoonList.data);
        } else {
            adapter.setItems(response.cartoonList.data);
        }
        hasMore = (response.cartoonList.endOfList == 1);
        if (!hasMore) {
            listView.showNoMore();
        } else {
            listView.setCanLoadMore(true);
        }
        listView.resetFooterState();
        showResultList();
    }

    /**
     * The adapter is created once and given the keyword. Pull-to-refresh is disabled and load-more
     * is enabled.
     */
    public final void initView() {
        backButton = (LinearLayout) findViewById(R.id.btn_actionbar_back);
        titleText = (ThemeTextView) findViewById(R.id.tv_actionbar_title);
        loadingLayout = (LinearLayout) findViewById(R.id.placeholder_loading);
        errorLayout = (RelativeLayout) findViewById(R.id.placeholder_error);
        netDetectText = (TextView) findViewById(R.id.test_netdetect);
        netDetectText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        listView = (CustomListView) findViewById(R.id.list_view);

        titleText.setText(keyword);
        if (adapter == null) {
            adapter = new SearchCartoonListAdapter(this);
            adapter.setKeyword(keyword);
        }
        listView.setAdapter(adapter);
        listView.setCanLoadMore(true);
        listView.setCanRefresh(false);
    }

    /**
     * Cancels the presenter's subscription so its callbacks do not reach this destroyed screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.unSubscribe();
        }
    }

    @Override
    public String getReportPageId() {
        return "SearceMorePage";
    }
}
