/*
 * Shows a horizontally scrolling strip of HorizontalGrid cards in a RecyclerView with a horizontal
 * CustomLinearLayoutManager, sized so that about two and a half cards fit across the screen. Both
 * constructors compute sizes before building the recycler, because the recycler's params take
 * topMargin. setData hides the view only for an empty list. Otherwise it restores normal params,
 * stores the list in the base class, copies the entries into the adapter and scrolls back to the
 * first card. getExposureChildrenData combines the manager's visible range with the base class's
 * stored data to report the cards on screen.
 */
package com.qq.ac.android.view.uistandard.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.R;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.CustomLinearLayoutManager;
import com.qq.ac.android.view.dynamicview.HomeItemCommonView;
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;
import com.qq.ac.android.view.dynamicview.bean.SubViewData;
import com.qq.ac.android.view.uistandard.covergrid.HorizontalGrid;

import java.util.ArrayList;
import java.util.List;

public final class CustomScrollW40View extends HomeItemCommonView {
    /**
     * Used both for the scroll reset in setData and for the visible range in
     * getExposureChildrenData.
     */
    public LinearLayoutManager manager;
    public ItemMsgAdapter viewAdapter;

    public int topMargin;
    public int startMargin;
    public int endMargin;
    public int itemSpacing;
    public int itemWidth;

    public RecyclerView recycler;

    public CustomScrollW40View(Context context) {
        super(context);
        // initSizes must run first, or initRecycler would copy a topMargin of 0.
        initSizes();
        initRecycler();
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Returns true for both directions, even when the strip is at either end.
        return true;
    }

    @Override
    public List<DySubViewActionBase> getExposureChildrenData() {
        // Covers positions from the first visible item up to and including the last visible
        // one, stamping each with its position as item seq. An exception from the cast or an
        // out-of-range index is caught, and the partial list is returned.
        ArrayList<DySubViewActionBase> arrayList = new ArrayList<>();
        try {
            // With nothing laid out, both positions are -1, so get(-1) throws and the empty list
            // is returned.
            int start = manager.findFirstVisibleItemPosition();
            int end = manager.findLastVisibleItemPosition();
            for (int index = start; index <= end; index++) {
                ((List<DySubViewActionBase>) getInfoData()).get(index).setItemSeq(index);
                arrayList.add(((List<DySubViewActionBase>) getInfoData()).get(index));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    public CustomScrollW40View(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSizes();
        initRecycler();
    }

    public final void initRecycler() {
        recycler = new RecyclerView(getContext());
        manager = new CustomLinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        viewAdapter = new ItemMsgAdapter(getContext());

        recycler.setLayoutManager(manager);
        recycler.setAdapter(viewAdapter);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        params.topMargin = topMargin;
        addView(recycler, params);
    }

    public final void initSizes() {
        // edge
        topMargin = (int) getResources().getDimension(R.dimen.home_card_top_margin);
        startMargin = ScreenUtils.dpToPxWithContext(getContext(), 12.0F);
        endMargin = ScreenUtils.dpToPxWithContext(getContext(), 12.0F);
        int bottomMargin = (int) getResources().getDimension(R.dimen.home_card_bottom_margin);
        // child
        itemSpacing = ScreenUtils.dpToPxWithContext(getContext(), 8.0F); // px

        // w4.0横向滚动卡片一屏显示2.5坑
        itemWidth = (int) ((ScreenUtils.getRealScreenWidth() - startMargin - itemSpacing * 2) / 2.5f);
    }

    @Override
    public void setData(List<? extends DySubViewActionBase> childrenData) {
        // An empty list hides the view and skips super.setData, so the stored data stays from the
        // previous bind. Any non-empty list, even a single entry, shows the strip.
        if (recycler == null || childrenData.size() == 0) {
            setLayoutParams(getGoneLayoutParams());
            return;
        }
        setLayoutParams(getNormalLayoutParams());
        super.setData(childrenData);

        // childrenData must be an ArrayList at runtime, or the raw cast throws ClassCastException.
        viewAdapter.updateData((ArrayList) childrenData, itemWidth, itemSpacing, startMargin, endMargin);
        manager.scrollToPosition(0);
    }


    public final class ItemMsgAdapter extends RecyclerView.Adapter<ItemHolder> {
        public int itemWidth;
        public int itemSpacing;
        public int startMargin;
        public int endMargin;
        public Context context;
        /**
         * Starts as an empty list, and updateData refills it in place.
         */
        public ArrayList<DySubViewActionBase> items = new ArrayList<>();

        public ItemMsgAdapter(Context context) {
            this.context = context;
        }

        public final void updateData(ArrayList<DySubViewActionBase> viewAdapterData, int itemWidth, int itemSpacing, int startMargin, int endMargin) {
            // Copies the entries into the adapter's own list, so later changes to the caller's
            // list do not reach the adapter until the next updateData.
            items.clear();
            items.addAll(viewAdapterData);
            this.itemWidth = itemWidth;
            this.itemSpacing = itemSpacing;
            this.startMargin = startMargin;
            this.endMargin = endMargin;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            DySubViewActionBase item = items != null ? items.get(position) : null;
            if (item != null) {
                HorizontalGrid grid = holder.getGrid();
                SubViewData view = item.getView();
                String pic = view != null ? view.getPic() : null;
                // The picture goes first here, and the last two slots are always null.
                grid.setMsg(
                        pic != null ? pic : "",
                        item.getView() != null ? item.getView().getTitle() : null,
                        item.getView() != null ? item.getView().getDescription() : null,
                        null,
                        null);

                String iconForCard = item.getView() != null ? item.getView().getIcon() : null;

                // Only the string "1" shows the wait icon; any other value, null included, passes
                // 0.
                if ("1".equals(iconForCard)) {
                    grid.setIcon(R.drawable.wait_icon);
                } else {
                    grid.setIcon(0);
                }

                // New params are made on every bind so that a recycled holder does not keep the
                // rightMargin of an earlier last item.
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.WRAP_CONTENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                );

                // Example: with a single item, position 0 matches the first branch, so it gets
                // startMargin only and no endMargin on the right. With three items, position 2
                // gets itemSpacing on the left and endMargin on the right.
                if (position == 0) {
                    // 设置当前item属于当前view的第一个
                    params.leftMargin = startMargin;
                } else if (position == (items != null ? items.size() : 0) - 1) {
                    // 设置当前item属于view的最后一个
                    params.leftMargin = itemSpacing;
                    params.rightMargin = endMargin;
                } else {
                    // 正常中间的item
                    params.leftMargin = itemSpacing;
                }

                grid.setLayoutParams(params);
                // The listener captures the item bound at this position, so recycled holders click
                // through to their current entry.
                grid.setOnClickListener(new CustomScrollW40View.ItemClickListener(getClickListener(), item));
            }
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The width is set once at creation from itemWidth. Creation only happens after
            // updateData has run, because the item count starts at 0.
            HorizontalGrid grid = new HorizontalGrid(context);
            grid.setWidth(itemWidth);
            return new ItemHolder(grid);
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }
    }

    /**
     * Keeps a typed HorizontalGrid reference so onBindViewHolder needs no cast.
     */
    public static final class ItemHolder extends RecyclerView.ViewHolder {
        public HorizontalGrid grid;

        public ItemHolder(HorizontalGrid item) {
            super(item);
            this.grid = item;
        }

        public final HorizontalGrid getGrid() {
            return grid;
        }
    }
}
