/*
 * Hosts a vertical, pull-to-refresh ranking list together with a page-state view that shows
 * loading, empty and error screens. The constructor inflates the layout and finds both views.
 * setData copies the incoming items, builds the adapter through setupAdapter on first use, submits
 * the list and hides the loading state. Row clicks from the header and item delegates go to
 * whichever listener the latest setData stored. notifyVisibleItemsChanged sends a payload refresh
 * only to the rows now on screen.
 */
package com.qq.ac.android.community.live.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.qq.ac.android.R;
import com.qq.ac.android.community.live.data.AnchorHeaderInfo;
import com.qq.ac.android.community.live.data.AnchorInfo;
import com.qq.ac.android.community.live.data.LiveItemCallback;
import com.qq.ac.android.jectpack.recyclerview.HeaderDelegate;
import com.qq.ac.android.jectpack.recyclerview.HeaderItem;
import com.qq.ac.android.jectpack.recyclerview.ListItem;
import com.qq.ac.android.thirdlibs.multitype.ComicMultiTypeAdapter;
import com.qq.ac.android.view.PageStateView;
import com.qq.ac.android.view.RefreshHeaderView;
import com.qq.ac.android.view.RefreshRecyclerview;
import com.qq.ac.android.view.payload.PayLoadData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 排行榜的RecyclerView, 有下拉刷新
 */
public final class AnchorRankRecyclerView extends RelativeLayout {
    public ComicMultiTypeAdapter adapter;
    public LinearLayoutManager layoutManager;
    public PageStateView stateView;
    public RefreshRecyclerview recyclerView;

    public final int fixedMode = 1;
    /**
     * Owned copy of the last list given to setData. It starts empty, so isListEmpty returns true
     * until data arrives.
     */
    public List<ListItem> items;
    /**
     * The delegates capture this when the adapter is first built, so changing it later does not
     * reach delegates that are already registered.
     */
    public int rankType = 1;
    /**
     * The forwarding listeners read this at click time, so a listener replaced by a later setData
     * takes effect without rebuilding the adapter.
     */
    public AnchorRankView.OnRankItemClickListener itemClickListener;

    public AnchorRankRecyclerView(int rankType, @NotNull Context context) {
        super(context);
        this.rankType = rankType;
        items = new ArrayList<>();
        LayoutInflater.from(getContext()).inflate(R.layout.layout_anchor_rank_recycler, this);
        recyclerView = findViewById(R.id.recycler);
        stateView = findViewById(R.id.state_view);
    }

    public final void hideLoading() {
        if (stateView != null) stateView.hideAll();
    }

    /**
     * 初始化适配器
     */
    public final void setupAdapter() {
        // The guard makes sure the layout manager, adapter and delegate registrations are created
        // once; later calls do nothing.
        if (adapter == null) {
            Context context = getContext();
            layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            if (recyclerView != null) {
                recyclerView.setLayoutManager(layoutManager);
            }
            LiveItemCallback differ = new LiveItemCallback();
            adapter = new ComicMultiTypeAdapter(differ);
            adapter.setHasStableIds(false);
            adapter.register(AnchorHeaderInfo.class, new AnchorRankHeaderDelegate(rankType, new AnchorRankView.OnRankItemClickListener() {
                @Override
                public void onItemClick(@NotNull AnchorInfo item) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(item);
                    }
                }

                @Override
                public void onFollowClick(@NotNull View view, @NotNull AnchorInfo item) {
                    if (itemClickListener != null) {
                        itemClickListener.onFollowClick(view, item);
                    }
                }
            })); // 注册主播信息的列表项

            adapter.register(AnchorInfo.class, new AnchorRankItemDelegate(rankType, new AnchorRankView.OnRankItemClickListener() {
                @Override
                public void onItemClick(@NotNull AnchorInfo item) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(item);
                    }
                }

                @Override
                public void onFollowClick(@NotNull View view, @NotNull AnchorInfo item) {
                    if (itemClickListener != null) {
                        itemClickListener.onFollowClick(view, item);
                    }
                }

            })); // 注册主播信息的列表项
            // requireNonNull throws if the refresh list is missing or has no header view, so the
            // adapter is never registered without the pull-to-refresh header row.
            RefreshHeaderView headerView = recyclerView != null ? recyclerView.getHeaderView() : null;
            adapter.register(HeaderItem.class, new HeaderDelegate(Objects.requireNonNull(headerView))); // 注册头部的列表项
            if (recyclerView != null) {
                recyclerView.setAdapter(adapter);
            }
        }

    }

    public final boolean isListEmpty() {
        return items.isEmpty();
    }

    /**
     * 更新列表中的item的payload
     */
    public final void notifyVisibleItemsChanged(@NotNull String uin, @Nullable Integer status) {
        // Only the on-screen range is refreshed. With rows 2 to 6 visible, 6 - 2 + 1 = 5 rows
        // starting at position 2 get the payload. Without a layout manager both ends are 0, which
        // gives one row at position 0. A null status becomes the string "null" through
        // String.valueOf.
        int firstVisibleItemPosition = layoutManager != null
                ? layoutManager.findFirstVisibleItemPosition() : 0;
        int lastVisibleItemPosition = layoutManager != null
                ? layoutManager.findLastVisibleItemPosition() : 0;
        int itemCount = (lastVisibleItemPosition - firstVisibleItemPosition) + 1;
        if (adapter != null) {
            adapter.notifyItemRangeChanged(firstVisibleItemPosition,
                    itemCount, new PayLoadData(100, String.valueOf(status)));
        }
    }

    public final void showEmpty() {
        if (stateView != null) {
            stateView.showEmpty(false, R.drawable.empty_image2, "还没有主播上榜哦，快去直播间逛逛吧！");
        }
    }

    public final void setStateClickListener(@NotNull PageStateView.PageStateClickListener listener) {
        if (stateView != null) {
            // Switches the state view to its error display before attaching the listener that
            // handles taps on it.
            stateView.showError(false);
        }
        if (stateView != null) {
            stateView.setPageStateClickListener(listener);
        }
    }

    public final void hidePageState() {
        if (stateView != null) stateView.showLoading(false);
    }

    public final void setData(@NotNull List<ListItem> list,
                              @NotNull AnchorRankView.OnRankItemClickListener listener) {
        this.itemClickListener = listener;
        // Clearing and then copying keeps the same list instance owned by this view, so the caller
        // may change its own list afterwards without affecting the rows.
        items.clear();
        items.addAll(list);
        // This must run before submitList, because the adapter stays null until setupAdapter has
        // built it.
        setupAdapter();
        if (adapter != null) {
            adapter.submitList(items);
        }
        // Forces a full rebind after the submit, so every row reflects the new data whatever the
        // diff callback reports.
        if (adapter != null) adapter.notifyDataSetChanged();
        hideLoading();
    }
}
