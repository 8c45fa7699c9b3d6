/*
 * Shows the list of users that one user follows, paged by a cursor string instead of a page
 * number. onNewCreate calls init() to read the target user and build views and presenters, then
 * reload() resets the cursor to "0" and asks FellowListPresenter for the first batch. The
 * presenter answers through showFellowList, which fills the adapter and takes the next cursor from
 * the adapter's last entry, or through onFellowCountChanged on failure. Follow changes go through
 * RelationshipPresenter and come back as FollowRefreshEvent on EventBus; the handler rebinds the
 * visible rows and sets needReload, so the next onResume fetches the list again from the start.
 */
package com.qq.ac.android.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.qq.ac.android.R;
import com.qq.ac.android.adapter.FellowListAdapter;
import com.qq.ac.android.bean.FellowInfo;
import com.qq.ac.android.eventbus.event.FollowRefreshEvent;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.DialogHelper;
import com.qq.ac.android.view.fragment.dialog.CommonDialog;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.presenter.FellowListPresenter;
import com.qq.ac.android.presenter.RelationshipPresenter;
import com.qq.ac.android.utils.RelationshipUtil;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.view.CustomLinearLayoutManager;
import com.qq.ac.android.view.RefreshRecyclerview;
import com.qq.ac.android.view.interfacev.IFellow;
import com.qq.ac.android.view.interfacev.IRelationship;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FellowListActivity extends BaseActionBarActivity implements IFellow, IRelationship, View.OnClickListener {
    public RefreshRecyclerview recyclerView;
    public View backButton;
    public TextView titleView;
    public View loadingView;
    public View errorView;
    public View emptyView;
    public TextView emptyMsgView;
    public TextView goGroundView;
    public View retryButton;
    public View netDetectButton;
    public LinearLayoutManager layoutManager;

    public FellowListPresenter presenter;
    public RelationshipPresenter relationshipPresenter;
    public FellowListAdapter adapter;

    public boolean isHost;
    public String hostQq;

    /**
     * "0" marks the first batch; after each response it takes the value of
     * adapter.getLastHostQq(), so the next request continues after the last row shown.
     */
    public String cursor = "0";
    /**
     * Set by the FollowRefreshEvent handler and by refreshItems, and consumed by onResume, which
     * reloads from cursor "0".
     */
    public boolean needReload = false;

    @Override
    public void onNewCreate(Bundle savedInstanceState) {
        setContentView(R.layout.layout_fellow_list_activity);
        init();
        // adapter is null only when init() finished early on a blank hostQq; EventBus registration
        // below still runs in that case.
        if (adapter != null) {
            reload();
        }
        registerEventBus();
        RelationshipUtil.fetchFollowListIfNeeded();
    }

    public final void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    public final void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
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
            reload();
        }
    }

    public final void init() {
        isHost = getIntent().getBooleanExtra("IS_HOST", false);
        hostQq = getIntent().getStringExtra("V_HOST_QQ");
        if (StringUtil.isBlank(hostQq)) {
            finish();
            return;
        }
        //如已经登录且要看自己的关注列表，使用isHost
        if (LoginManager.INSTANCE.isLoggedIn() && isSelf()) {
            isHost = true;
        }
        presenter = new FellowListPresenter(this);
        relationshipPresenter = new RelationshipPresenter(this);

        recyclerView = (RefreshRecyclerview) this.findViewById(R.id.fellow_list);
        backButton = this.findViewById(R.id.btn_actionbar_back);
        titleView = (TextView) this.findViewById(R.id.tv_actionbar_title);
        // The title uses one of two prefixes, chosen by isHostPage().
        titleView.setText((isHostPage() ? "我" : "TA") + "的关注");

        loadingView = this.findViewById(R.id.placeholder_loading);
        errorView = this.findViewById(R.id.placeholder_error);

        emptyView = this.findViewById(R.id.placeholder_empty);
        ImageView emptyIcon = (ImageView) this.findViewById(R.id.empty_pic);
        emptyMsgView = (TextView) this.findViewById(R.id.empty_msg);
        goGroundView = (TextView) this.findViewById(R.id.go_ground);

        retryButton = this.findViewById(R.id.retry_button);
        netDetectButton = findViewById(R.id.test_netdetect);
        // CustomLinearLayoutManager is stored in a LinearLayoutManager field, so the
        // visible-position queries below work on it.
        layoutManager = new CustomLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FellowListAdapter(this, this, isHostPage());
        recyclerView.setAdapter(adapter);

        recyclerView.setOnRefreshListener(refreshListener);
        recyclerView.setOnLoadListener(loadListener);

        backButton.setOnClickListener(this);
        titleView.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        netDetectButton.setOnClickListener(this);
        goGroundView.setOnClickListener(this);
    }

    public final boolean isHostPage() {
        return isHost;
    }

    public final boolean isSelf() {
        // hostQq is known not to be blank here, because init() finishes first on a blank value.
        return hostQq.equals(LoginManager.INSTANCE.getEncodedUin());
    }

    public RefreshRecyclerview.OnRefreshListener refreshListener = new RefreshRecyclerview.OnRefreshListener() {
        @Override
        public void onRefresh() {
            reload();
        }
    };

    public RefreshRecyclerview.OnLoadListener loadListener = new RefreshRecyclerview.OnLoadListener() {
        @Override
        public void onLoadMore(int currentPage) {
            // The currentPage argument is ignored; paging follows the cursor field.
            loadPage();
        }
    };

    /**
     * 从当前游标开始加载
     */
    public final void loadPage() {
        if (adapter.getLastHostQq().equals("0")) {
            //首页还在加载的时候，页面一直显示loading状态
            showLoading();
        }
        presenter.loadFellowList(isHost, hostQq, cursor);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRelationShipSuccessEvent(FollowRefreshEvent event) {
        refreshItems();

        // Sets the flag again after refreshItems does, so the list is fetched anew on the next
        // onResume and reflects any follow removed elsewhere.
        needReload = true;
    }

    public void refreshItems() {
        needReload = true;
        int first = layoutManager.findFirstVisibleItemPosition();
        // Rebinds only the visible rows with a payload; for example, first visible 2 and last
        // visible 6 gives a count of 6 - 2 + 1 = 5.
        adapter.notifyItemRangeChanged(first, layoutManager.findLastVisibleItemPosition() - first + 1, 100);
    }

    public final void reload() {
        // Resetting the cursor makes the answer come back as a first batch, which clears the old
        // rows.
        cursor = "0";
        loadPage();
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
            emptyMsgView.setText(R.string.my_fellow_empty);
            // Only the user's own empty list offers the go_ground action; on another user's list
            // it is hidden.
            goGroundView.setVisibility(View.VISIBLE);
        } else {
            emptyMsgView.setText(R.string.ta_fellow_empty);
            goGroundView.setVisibility(View.GONE);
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
                reload();
                break;
            case R.id.test_netdetect:
                UIHelper.startActivity(this, NetDetectActivity.class);
                break;
            case R.id.go_ground:
                // Opens the main screen with a tab key, then closes this list.
                UIHelper.openMainTab(this, "GO_GROUND_INDOORSY");
                finish();
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    private void checkLoadMore() {
        int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        int itemCount = adapter.getItemCount();
        // Fetches the next batch only when the last fully visible row is exactly the last adapter
        // position; for example, with 8 items the check loads when row 7 is fully visible.
        if (lastVisibleItemPosition == itemCount - 1) {
            loadPage();
        }
    }

    @Override
    public void showFellowList(List<FellowInfo> fellowList, boolean canLoadMore, String lastHostQq) {
        hideLoading();
        hideEmpty();
        hideError();

        if (adapter != null) {
            // A lastHostQq of "0" in the answer marks the first batch: the rows are cleared and
            // the refresh indicator ends, then the empty placeholder is shown or the new rows are
            // added and load-more is finished.
            if ("0".equals(lastHostQq)) {
                recyclerView.finishRefresh();
                if (fellowList.size() == 0) {
                    adapter.clearFellows();
                    showEmpty();
                } else {
                    adapter.clearFellows();
                    adapter.addFellows(fellowList);
                    recyclerView.finishLoadMore();
                }
            } else {
                // Later batches are appended, and the new row count is passed on to the recycler
                // view.
                adapter.addFellows(fellowList);
                recyclerView.onMoreItemsLoaded(fellowList.size());
            }
            // The cursor is read back from the adapter after the rows are added, so it points at
            // the last row now shown.
            cursor = adapter.getLastHostQq();
        }
        recyclerView.setNoMore(!canLoadMore);
        if (canLoadMore) {
            // Posted so the check runs after the new rows are laid out.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    checkLoadMore();
                }
            });
        }
    }

    @Override
    public void showFellowInfo(FellowInfo fellowInfo) {
        UIHelper.openUserCardDefault(this, false, fellowInfo.hostQq);
    }

    @Override
    public void onFellowCountChanged(int page) {
        // Failure path: the recycler view is marked in error. The == test compares references with
        // the literal "0", which matches after the field's initial value or reload(), since both
        // assign that same interned literal.
        recyclerView.setError();
        if (cursor == "0") {
            showError();
        }
    }

    @Override
    public String getReportPageId() {
        return "FollowListPage";
    }

    @Override
    public void showFellowDetail(final FellowInfo fellowInfo) {

        // A user who is already followed gets a confirmation dialog before the unfollow; otherwise
        // the follow request is sent at once.
        if (RelationshipUtil.isFollowed(fellowInfo.hostQq)) {
            DialogHelper.showCancelFollowDialog(this, new CommonDialog.OnPositiveBtnClickListener() {
                @Override
                public void onClick() {
                    unfollow(fellowInfo);
                }
            });
        } else {
            relationshipPresenter.followUser(fellowInfo.hostQq, 0, 1);
        }
    }

    private void unfollow(FellowInfo fellowInfo) {
        relationshipPresenter.unfollowUser(fellowInfo.hostQq);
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
        // activity is subscribed, this also sets needReload.
        adapter.notifyDataSetChanged();
        EventBus.getDefault().post(new FollowRefreshEvent(true, hostQq, type));
    }

    @Override
    public void showRelationshipStatus(String qq) {
        // Same rebind, but the event carries flag false and type 0.
        adapter.notifyDataSetChanged();
        EventBus.getDefault().post(new FollowRefreshEvent(false, qq, 0));
    }
}
