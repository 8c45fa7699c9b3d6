/*
 * Shows a paged list of comics for the category key passed in the launching intent, switching
 * between loading, error and content placeholders by visibility. onNewCreate reads the key and
 * title, binds views and listeners, then loadComicList creates the presenter and requests the
 * current page. Each response arrives through showMoreComicList, the IComicMoreList callback,
 * which fills or extends the adapter and advances pageNo while more pages remain. When the first
 * response carries a banner URL, the top bar overlays the list and fades in on scroll; otherwise
 * the list sits below an opaque white bar.
 */
package com.qq.ac.android.view.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.adapter.ComicMoreListAdapter;
import com.qq.ac.android.bean.Comic;
import com.qq.ac.android.bean.httpresponse.MoreComicListResponse;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.presenter.ComicMoreListPresenter;
import com.qq.ac.android.utils.BarUtils;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.view.CustomListView;
import com.qq.ac.android.view.interfacev.IComicMoreList;

import java.util.HashSet;
import java.util.Set;

public class ComicMoreListActivity extends BaseActionBarActivity implements IComicMoreList {
    private LinearLayout backButton;
    private TextView titleView;
    private LinearLayout contentLayout;
    private LinearLayout loadingLayout;
    private RelativeLayout errorLayout;
    private TextView netDetectView;
    private CustomListView comicList;
    private ComicMoreListAdapter adapter;
    private ComicMoreListPresenter presenter;
    private String categoryKey;
    private String categoryTitle;
    /**
     * Sent with every request and raised only after a response that reports more pages, so the
     * next load-more asks for the following page.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Set true only when the first response has a non-empty bannerUrl; it chooses between the
     * fading overlay layout and the offset layout.
     */
    private boolean hasBanner = false;
    private RelativeLayout topBar;
    private int statusBarHeight;

    @Override
    public void onNewCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_comic_more_list);
        Intent intent = getIntent();
        if (intent != null) {
            categoryKey = intent.getStringExtra("COMIC_LIST_CATEGORY_KEY");
            categoryTitle = intent.getStringExtra("COMIC_LIST_CATEGORY_TITLE");
            // An empty or missing key returns before any view is bound or any request is sent,
            // leaving every view field null.
            if (StringUtil.isEmptyOrNullString(categoryKey)) {
                return;
            }
        }
        setReportContextId(categoryKey);

        initView();
        bindListeners();
        loadComicList();
    }

    @Override
    public String getReportPageId() {
        return "ComicListPage";
    }

    private void initView() {
        topBar = (RelativeLayout) findViewById(R.id.top_bar);
        backButton = (LinearLayout) findViewById(R.id.btn_actionbar_back);
        titleView = (TextView) findViewById(R.id.tv_title);

        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        loadingLayout = (LinearLayout) findViewById(R.id.placeholder_loading);
        errorLayout = (RelativeLayout) findViewById(R.id.placeholder_error);
        netDetectView = (TextView) findViewById(R.id.test_netdetect);
        netDetectView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        comicList = (CustomListView) findViewById(R.id.comic_list);
        adapter = new ComicMoreListAdapter(this);
        comicList.setAdapter(adapter);
        comicList.setCanLoadMore(true);
        titleView.setText(categoryTitle);
        adapter.onSourceSelected(categoryKey);

        // Below KitKat the bar gets no extra height or top padding for the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = BarUtils.getStatusBarHeight(this);
        } else {
            statusBarHeight = 0;
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
        // Bar height is 44dp plus the status bar, e.g. 132px at density 3 plus a 72px status bar
        // gives 204px, and the 72px top padding keeps the bar's contents below the status bar.
        params.height = ScreenUtils.dpToPxWithContext(this, 44.0F) + statusBarHeight;
        topBar.setLayoutParams(params);
        topBar.setPadding(0, statusBarHeight, 0, 0);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // views are not bound when the activity was opened without a category key
        if (topBar == null || titleView == null) {
            return;
        }
        int topBarHeight = topBar.getMeasuredHeight();
        int titleHeight = titleView.getMeasuredHeight();
        // Centres the title with top padding of half the spare height, e.g. a 204px bar and a 60px
        // title give 72px.
        titleView.setPadding(0, (topBarHeight - titleHeight) / 2, 0, 0);
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        netDetectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startActivity(getActivity(), NetDetectActivity.class);
            }
        });
        comicList.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses the presenter created in loadComicList and the pageNo already advanced by
                // the last response.
                presenter.loadMoreComics(categoryKey, pageNo, pageSize);
            }
        });
    }

    private void loadComicList() {
        if (NetWorkManager.getInstance().isNetworkAvailable()) {
            presenter = new ComicMoreListPresenter(this);
            // The full-screen loading placeholder is shown only for a first page with nothing in
            // the adapter.
            if (pageNo == 1 && (adapter.getComics() == null || adapter.getComics().isEmpty())) {
                showLoading();
            }
            presenter.loadMoreComics(categoryKey, pageNo, pageSize);
        } else {
            // Offline, hideLoading shows the error placeholder, and tapping it runs loadComicList
            // again.
            hideLoading();
        }
    }

    @Override
    public void showLoading() {
        contentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        contentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        // Each call replaces the listener, so a retry always requests the current pageNo.
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadComicList();
            }
        });
    }

    public void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    @Override
    public void showMoreComicList(MoreComicListResponse response) {
        showContent();
        comicList.resetFooterState();
        // An empty adapter marks the first response: the banner and layout style are set once and
        // the list replaced; later responses are appended.
        if (adapter.getComics() == null || adapter.getComics().isEmpty()) {
            if (response.getData() != null && !StringUtil.isEmptyOrNullString(response.getData().bannerUrl)) {
                adapter.setBannerUrl(response.getData().bannerUrl);
                hasBanner = true;
            }
            applyBannerStyle();
            if (response.getData() != null) {
                adapter.setComics(response.getData().list);
            }
        } else if (response.getData() != null) {
            adapter.appendComics(response.getData().list);
        }
        // Checked before the increment below, so ids are recorded on show only for the first page.
        if (pageNo == 1) {
            recordExposedIds();
        }
        if (!response.hasMore()) {
            comicList.showNoMore();
        } else {
            comicList.setCanLoadMore(true);
            // e.g. page 1 with more data moves pageNo to 2 for the next onLoadMore.
            pageNo++;
        }
    }

    private void applyBannerStyle() {
        adapter.setShowBanner(hasBanner);
        if (hasBanner) {
            comicList.setOnScrollYListener(scrollListener);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)contentLayout.getLayoutParams();
            // The top margin equals the height set on the bar in initView, so the list starts just
            // below it.
            params.topMargin = topBar.getLayoutParams().height;
            contentLayout.setLayoutParams(params);
            topBar.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    private CustomListView.OnScrollYListener scrollListener = new CustomListView.OnScrollYListener() {
        @Override
        public void onScrollY(int firstVisibleItem, int scrollY) {
            // Fading applies only while the banner or the first row is at the top of the list.
            if (firstVisibleItem <= 1) {
                // fade the top bar in as the banner scrolls out of view
                scrollY = -scrollY;
                int scrollHeight =  adapter != null && topBar != null
                        ? adapter.getBannerHeight() - topBar.getMeasuredHeight() : 0;
                // e.g. banner 600px, bar 204px gives a range of 396px; a reported scrollY of -198
                // becomes 198 and alpha 255*198/396 = 127, about half opacity. A range under 1 is
                // replaced by 1 to avoid dividing by zero, and the result is clamped to 0..255.
                int alpha = 255 * scrollY / (scrollHeight < 1 ? 1 : scrollHeight);
                alpha = alpha > 255 ? 255 : alpha;
                alpha = alpha > 0 ? alpha : 0;
                // mutate gives the bar its own drawable state, so the alpha change does not affect
                // other users of the same drawable.
                topBar.getBackground().mutate().setAlpha(alpha);
                titleView.setAlpha(alpha / 255f);
            }

            // Runs on every scroll callback, whether or not the fade applied.
            recordExposedIds();
        }
    };

    /**
     * Holds the ids of comics that have appeared on screen; ids already present are not added
     * again.
     */
    private Set exposedIds = new HashSet<>();
    private void recordExposedIds() {
        if (adapter == null) {
            return;
        }
        int firstVisibleItemPosition = comicList.getFirstVisiblePosition();
        int lastVisibleItemPosition = comicList.getLastVisiblePosition();
        // The upper bound is exclusive, so the last visible row is not recorded; positions beyond
        // the adapter's count and items that are not a Comic are skipped.
        for (int i = firstVisibleItemPosition; i < lastVisibleItemPosition; i++) {
            if (adapter.getCount() > i && adapter.getItem(i) instanceof Comic) {
                Comic comic = (Comic) adapter.getItem(i);
                if (!exposedIds.contains(comic.getId())) {
                    exposedIds.add(comic.getId());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter stays null when the activity had no key or the network was unavailable on
        // every load attempt.
        if (presenter != null) {
            presenter.unSubscribe();
        }
    }
}
