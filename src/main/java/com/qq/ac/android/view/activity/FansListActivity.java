/*
 * Shows a paged list of one user's fans, with pull-to-refresh, load-more and a follow or unfollow
 * action on each entry. onNewCreate calls init(), which reads the target user from the intent and
 * builds the views and presenters, then asks FansListPresenter for page 1. The presenter answers
 * through showFansList or onFansCountChanged, which switch the loading, empty and error
 * placeholders and advance the shared page counter. Follow changes go through
 * RelationshipPresenter, whose callbacks rebind the adapter and post a FollowRefreshEvent on
 * EventBus; this activity subscribes to that event as well. It registers with EventBus in
 * onNewCreate and unregisters in onDestroy.
 */
package com.qq.ac.android.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.qq.ac.android.R;
import com.qq.ac.android.adapter.FansListAdapter;
import com.qq.ac.android.bean.FansInfo;
import com.qq.ac.android.eventbus.event.FollowRefreshEvent;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.DialogHelper;
import com.qq.ac.android.view.fragment.dialog.CommonDialog;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.presenter.FansListPresenter;
import com.qq.ac.android.presenter.RelationshipPresenter;
import com.qq.ac.android.utils.RelationshipUtil;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.view.RefreshRecyclerview;
import com.qq.ac.android.view.interfacev.IFans;
import com.qq.ac.android.view.interfacev.IRelationship;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FansListActivity extends BaseActionBarActivity implements IFans, IRelationship, View.OnClickListener {
    public RefreshRecyclerview recyclerView;
    public View backButton;
    public TextView titleView;
    public View loadingView;
    public View errorView;
    public View emptyView;
    public TextView emptyMsgView;
    public View retryButton;
    public View netDetectButton;
    public LinearLayoutManager layoutManager;

    public FansListPresenter presenter;
    public RelationshipPresenter relationshipPresenter;
    public FansListAdapter adapter;

    /**
     * Starts from the IS_HOST extra and is forced to true in init() when the logged-in user is the
     * one being viewed; it is sent with each load request and also picks the title and the empty
     * text.
     */
    public boolean isHost;
    /**
     * Identifier of the user whose fans are listed, taken from the V_HOST_QQ extra; a blank value
     * finishes the activity before any view or presenter is set up.
     */
    public String hostQq;

    /**
     * Next page to request: reset to 1 on refresh or reload, and incremented after each successful
     * showFansList.
     */
    public int page = 1;

    /**
     * Checked and cleared in onResume, which then reloads from page 1 once.
     */
    public boolean needReload = false;

    @Override
    public void onNewCreate(Bundle savedInstanceState) {
        setContentView(R.layout.layout_fans_list_activity);
        init();
        // init() returns early without creating the presenter when hostQq is blank, so a null
        // presenter means the activity is finishing: no request is made and EventBus is not
        // registered.
        if (presenter == null) {
            return;
        }
        showLoading();
        loadPage();
        registerEventBus();
        RelationshipUtil.fetchFollowListIfNeeded();
    }

    public final void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    public final void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
        // presenter and relationshipPresenter are created together in init(), so checking one
        // covers both; both are null after an early exit from init().
        if (presenter != null) {
            presenter.unSubscribe();
            relationshipPresenter.unSubscribe();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needReload) {
            needReload = false;
            page = 1;
            loadPage();
        }
    }

    public final void init() {
        isHost = getIntent().getBooleanExtra("IS_HOST", false);
        hostQq = getIntent().getStringExtra("V_HOST_QQ");
        if(StringUtil.isBlank(hostQq)) {
            finish();
            return;
        }
        //如已经登录且要看自己的粉丝列表，使用isHost
        if (LoginManager.INSTANCE.isLoggedIn() && isSelf()) {
            isHost = true;
        }
        presenter = new FansListPresenter(this);
        relationshipPresenter = new RelationshipPresenter(this);

        recyclerView = (RefreshRecyclerview) this.findViewById(R.id.fans_list);
        backButton = this.findViewById(R.id.btn_actionbar_back);
        titleView = (TextView) this.findViewById(R.id.tv_actionbar_title);
        // The title uses one of two prefixes, chosen by isHostPage().
        titleView.setText((isHostPage() ? "我" : "TA") + "的粉丝");

        loadingView = this.findViewById(R.id.placeholder_loading);
        errorView = this.findViewById(R.id.placeholder_error);

        emptyView = this.findViewById(R.id.placeholder_empty);
        ImageView emptyIcon = (ImageView) this.findViewById(R.id.empty_pic);
        emptyMsgView = (TextView)this.findViewById(R.id.empty_msg);


        retryButton = this.findViewById(R.id.retry_button);
        netDetectButton = findViewById(R.id.test_netdetect);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FansListAdapter(this, this, isHostPage());
        recyclerView.setAdapter(adapter);

        recyclerView.setOnRefreshListener(refreshListener);
        recyclerView.setOnLoadListener(loadListener);

        backButton.setOnClickListener(this);
        titleView.setOnClickListener(this);

        retryButton.setOnClickListener(this);
        netDetectButton.setOnClickListener(this);
    }

    public final boolean isHostPage() {
        return isHost;
    }

    public final boolean isSelf() {
        // hostQq is known not to be blank here, because init() finishes first on a blank value, so
        // equals is called on a real string.
        return hostQq.equals(LoginManager.INSTANCE.getEncodedUin());
    }

    public RefreshRecyclerview.OnRefreshListener refreshListener = new RefreshRecyclerview.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // Resetting to 1 makes showFansList treat the answer as a fresh first page, which
            // clears the old rows.
            page = 1;
            loadPage();
        }
    };

    public RefreshRecyclerview.OnLoadListener loadListener = new RefreshRecyclerview.OnLoadListener() {
        @Override
        public void onLoadMore(int currentPage) {
            loadPage();
        }
    };

    /**
     * 加载当前页
     */
    public final void loadPage() {
        presenter.loadFans(isHost, hostQq, page);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRelationShipSuccessEvent(FollowRefreshEvent event) {
        refreshItems();
    }

    public void refreshItems() {
        // When the adapter reports exactly one item, the empty placeholder is shown instead of
        // rebinding rows.
        if (adapter != null && adapter.getItemCount() == 1) {
            showEmpty();
            return;
        }
        if (adapter != null) {
            int first = layoutManager.findFirstVisibleItemPosition();
            // Rebinds only the visible rows with a payload; for example, first visible 3 and last
            // visible 7 gives a count of 7 - 3 + 1 = 5.
            adapter.notifyItemRangeChanged(first, layoutManager.findLastVisibleItemPosition() - first + 1, 100);
        }
    }

    public final void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public final void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    public final void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
        if (isHostPage()) {
            emptyMsgView.setText(R.string.my_fans_empty);
        } else {
            emptyMsgView.setText(R.string.ta_fans_empty);
        }
    }

    public final void hideEmpty() {
        emptyView.setVisibility(View.GONE);
    }

    public final void showError() {
        errorView.setVisibility(View.VISIBLE);
    }

    public final void hideError() {
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_actionbar_back:
                finish();
                break;
            case R.id.tv_actionbar_title:
                recyclerView.scrollToPosition(0);
                break;
            case R.id.retry_button:
                showLoading();
                loadPage();
                break;
            case R.id.test_netdetect:
                UIHelper.startActivity(this, NetDetectActivity.class);
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    private void checkLoadMore() {
        // If the last fully visible row is at or past the last adapter position, the screen is not
        // yet full, so the next page is fetched without waiting for a scroll; for example, 5 items
        // with row 4 fully visible gives 4 >= 4, so it loads.
        int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        int itemCount = adapter.getItemCount();
        if (lastVisibleItemPosition >= itemCount - 1) {
            loadPage();
        }
    }

    @Override
    public void showFansList(int page, List<FansInfo> fansList, boolean canLoadMore) {

        // All three placeholders are cleared first; the empty one is shown again below if page 1
        // is empty.
        hideLoading();
        hideEmpty();
        hideError();

        if (adapter != null) {
            // This page parameter is the one the presenter reports, and it shadows the field; page
            // 1 replaces the contents and ends the refresh indicator.
            if (page == 1) {
                adapter.clearFans();
                recyclerView.finishRefresh();
                if (fansList.size() == 0) {
                    showEmpty();
                } else {
                    adapter.appendFans(fansList);
                }
            } else {
                // Later pages are appended, and the new row count is passed on so the recycler
                // view can end its load-more state.
                adapter.appendFans(fansList);
                recyclerView.onMoreItemsLoaded(fansList.size());
            }
        }
        recyclerView.setNoMore(!canLoadMore);
        if (canLoadMore) {
            // Posted so the check runs after the new rows are laid out, when the visible positions
            // include them.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    checkLoadMore();
                }
            });
        }
        // Uses this.page because the parameter shadows the field; it advances after every
        // response, including an empty first page, so after page 1 the next load asks for page 2.
        this.page++;
    }

    @Override
    public void showFanInfo(FansInfo fansInfo) {
        UIHelper.openUserCardDefault(this,false,fansInfo.hostQq);
    }

    @Override
    public void onFansCountChanged(int page, int fansCount) {
        // Failure path: the recycler view is marked in error, and the full error placeholder
        // appears only when page 1 failed, so a load-more failure keeps the rows already shown.
        recyclerView.setError();
        if (page == 1) {
            showError();
        }
    }

    @Override
    public String getReportPageId() {
        return "FansListPage";
    }

    @Override
    public void showFanDetail(final FansInfo fansInfo) {

        // A user who is already followed gets a confirmation dialog before the unfollow; otherwise
        // the follow request is sent at once.
        if(RelationshipUtil.isFollowed(fansInfo.hostQq)){
            DialogHelper.showCancelFollowDialog(this, new CommonDialog.OnPositiveBtnClickListener() {
                @Override
                public void onClick() {
                    unfollow(fansInfo);
                }
            });
        }else{
            relationshipPresenter.followUser(fansInfo.hostQq, 0, 1);
        }
    }

    private void unfollow(FansInfo fansInfo){
        relationshipPresenter.unfollowUser(fansInfo.hostQq);
    }

    @Override
    public void showRelationshipLoading(String type) {
        ToastHelper.showToast(this, R.string.setting_fail);
    }

    @Override
    public void showRelationshipError(String type) {
        ToastHelper.showToast(this, R.string.setting_fail);
    }

    @Override
    public void updateRelationship(String hostQq, Integer type) {
        // Rebinds every row, then posts an event with flag true, the user and the type; since this
        // activity is subscribed, refreshItems also runs on the main thread.
        adapter.notifyDataSetChanged();
        EventBus.getDefault().post(new FollowRefreshEvent(true, hostQq, type));
    }

    @Override
    public void showRelationshipStatus(String qq) {
        adapter.notifyDataSetChanged();
        // Same rebind, but the event carries flag false and type 0.
        EventBus.getDefault().post(new FollowRefreshEvent(false, qq, 0));
    }
}
