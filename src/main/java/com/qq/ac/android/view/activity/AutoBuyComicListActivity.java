/*
 * Lists, page by page, the comics for which the user has set a default coupon deduction.
 * onNewCreate wires the views, then checkLoginAndLoad requests the first page through a lazily
 * created presenter, and results arrive through the IAutoBuyComicList callbacks. Loading, error,
 * empty and list placeholders are shown one at a time. page advances only on a successful
 * response, so both retry paths ask for the same page again, and a user who is not logged in is
 * sent to login while this screen closes.
 */
package com.qq.ac.android.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.adapter.AutoBuyComicListAdapter;
import com.qq.ac.android.bean.httpresponse.AutoBuyComicListResponse;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.presenter.AutoBuyComicListPresenter;
import com.qq.ac.android.view.CustomListView;
import com.qq.ac.android.view.LoadingCat;
import com.qq.ac.android.view.interfacev.IAutoBuyComicList;

public class AutoBuyComicListActivity extends BaseActionBarActivity implements IAutoBuyComicList, View.OnClickListener {

    public View emptyView;
    public View errorView;
    public LoadingCat loadingCat;
    public CustomListView comicList;
    public AutoBuyComicListAdapter adapter;
    public AutoBuyComicListPresenter presenter;
    /**
     * Next 1-based page to request; it advances only after a successful response.
     */
    public int page = 1;
    public int pageSize = 15;
    public View retryButton;
    public LinearLayout backButton;
    public TextView titleText;
    public TextView netDetectButton;

    @Override
    public void onNewCreate(@org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_autobuycomiclist);
        initView();
        checkLoginAndLoad();
    }

    public final void initView() {

        loadingCat = (LoadingCat) findViewById(R.id.placeholder_loading);
        errorView = findViewById(R.id.placeholder_error);
        emptyView = findViewById(R.id.placeholder_empty);
        retryButton = findViewById(R.id.retry_button);
        netDetectButton = (TextView) findViewById(R.id.test_netdetect);
        backButton = (LinearLayout) findViewById(R.id.btn_actionbar_back);
        titleText = (TextView) findViewById(R.id.tv_actionbar_title);
        comicList = (CustomListView) findViewById(R.id.comic_list);

        titleText.setText("已作出默认扣券选择的作品");
        // Reaching the end of the list asks for the next page through loadMoreListener.
        comicList.setOnLoadListener(loadMoreListener);
        adapter = new AutoBuyComicListAdapter(this);
        comicList.setAdapter(adapter);

        backButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        netDetectButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.retry_button:
                // Retry repeats the login check and requests the current page again.
                checkLoginAndLoad();
                break;
            case R.id.btn_actionbar_back:
                finish();
                break;
            case R.id.test_netdetect:
                UIHelper.startActivityClass(getActivity(), NetDetectActivity.class);
                break;
        }
    }

    public final void checkLoginAndLoad() {
        // A logged-out user is sent to login and this screen finishes, so nothing is loaded after
        // signing in.
        if (LoginManager.INSTANCE.isLoggedIn()) {
            showLoading();
            requestPage();
        } else {
            ToastHelper.showAlertRes(this, R.string.please_login);
            UIHelper.openLogin(this);
            finish();
        }
    }

    public final void requestPage() {
        // Created once and reused for every page request.
        if (presenter == null) {
            presenter = new AutoBuyComicListPresenter(this);
        }
        presenter.requestAutoBuyComicList(page, pageSize);
    }

    public final void showLoading() {
        loadingCat.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        comicList.setVisibility(View.GONE);
    }

    public final void showError() {
        loadingCat.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        comicList.setVisibility(View.GONE);
    }

    @Override
    public void onAutoBuyListEmpty() {
        if (adapter.isComicsEmpty()) {
            showError();
        } else {
            comicList.showLoadRetry(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AutoBuyComicListActivity.loadNextPage(AutoBuyComicListActivity.this);
                }
            });
        }
    }

    @Override
    public void showAutoBuyComicList(AutoBuyComicListResponse response) {
        // Only error code 2 with a non-null list counts as success; a null response, any other
        // code or a null list takes the failure path.
        if (response == null || response.getErrorCode() != 2 || response.getComicAutoBuyList() == null) {
            if (adapter.isComicsEmpty()) {
                showError();
            } else {
                comicList.showLoadRetry(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AutoBuyComicListActivity.loadNextPage(AutoBuyComicListActivity.this);
                    }
                });
            }
        } else {
            //保存当前位置
            int oldDataSize = adapter.getCount();
            // Visible rows minus one, used to keep the reading position after new rows arrive.
            int offsetSelection = comicList.getLastVisiblePosition() - comicList.getFirstVisiblePosition();
            int offsetTop = 0;
            if (comicList.getChildAt(0) != null) {
                offsetTop = comicList.getChildAt(0).getTop();
            }

            page++;
            // updateComics receives the new rows, and updateViewState then picks the empty or list
            // state.
            adapter.updateComics(response.getComicAutoBuyList());
            updateViewState();
            if (!response.hasMore()) {
                comicList.showNoMore();
            } else {
                comicList.showLoadingFooter();
            }

            // A count equal to this response's size means these are the only rows, so the list
            // starts at the top; otherwise the old position is restored, e.g. 15 old rows with
            // last minus first 5 put row 11 offsetTop pixels from the top.
            if (adapter.getCount() == response.getComicAutoBuyList().size()) {
                comicList.setSelection(0);
            } else {
                comicList.setSelectionFromTop(oldDataSize - offsetSelection + 1, offsetTop);
            }
        }
    }

    public final void updateViewState() {
        // A non-empty list disables pull-to-refresh and enables loading more, since pages are only
        // appended at the end.
        if (adapter.isComicsEmpty()) {
            showEmpty();
        } else {
            showList();
            comicList.setCanRefresh(false);
            comicList.setCanLoadMore(true);
        }
    }

    public void showEmpty() {
        loadingCat.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        comicList.setVisibility(View.GONE);
    }

    public final void showList() {
        loadingCat.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        comicList.setVisibility(View.VISIBLE);
    }

    public CustomListView.OnLoadMoreListener loadMoreListener = new CustomListView.OnLoadMoreListener() {

        @Override
        public void onLoadMore() {
            AutoBuyComicListActivity.loadNextPage(AutoBuyComicListActivity.this);
        }
    };

    /**
     * Static bridge used by the anonymous listeners to request the current page.
     */
    public static void loadNextPage(AutoBuyComicListActivity activity) {
        activity.requestPage();
    }

    @Override
    public String getReportPageId() {
        return "AutoBuyPage";
    }
}
