/*
 * Shows a horizontally scrolling strip of SquareGrid cards in a RecyclerView driven by a
 * horizontal CustomLinearLayoutManager. Both constructors first compute sizes and then build the
 * recycler, which reads topMargin. setData hides the view for three or fewer entries. For more
 * entries it stores the list in the base class, hands the list and the sizes to ItemMsgAdapter,
 * and scrolls back to the start. The adapter binds picture, text, tag, an optional wait icon and
 * position-based margins, and sends clicks through ItemClickListener. getExposureChildrenData
 * reads the visible range from the same manager and the entries from the base class's stored data.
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
import com.qq.ac.android.view.uistandard.covergrid.SquareGrid;

import java.util.ArrayList;
import java.util.List;

public final class CustomScrollW33View extends HomeItemCommonView {
    /**
     * Shared by initRecycler, setData for the scroll reset, and getExposureChildrenData for the
     * visible range.
     */
    public LinearLayoutManager manager;
    public RecyclerView recycler;
    public ItemMsgAdapter viewAdapter;

    public int topMargin;
    public int startMargin;
    public int endMargin;
    public int itemSpacing;
    public int itemWidth;

    public CustomScrollW33View(Context context) {
        super(context);
        // initSizes must run first: initRecycler copies topMargin into the recycler's params, and
        // in the reverse order it would copy 0.
        initSizes();
        initRecycler();
    }

    /**
     * Returns true for both directions, even at either end of the strip.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        // 子view可以左右滑
        return true;
    }

    @Override
    public List<DySubViewActionBase> getExposureChildrenData() {
        // Covers positions from the first visible item up to and including the last visible
        // one. Each entry is stamped with its position as item seq. Any exception from the cast or
        // an out-of-range index is caught, and the entries gathered so far are returned.
        ArrayList<DySubViewActionBase> arrayList = new ArrayList();
        try {
            // When no item is laid out, both positions are -1, so get(-1) throws and an empty list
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

    public CustomScrollW33View(Context context, AttributeSet attrs) {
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
        topMargin = (int) getResources().getDimension(R.dimen.home_card_top_margin);
        // margin
        startMargin = ScreenUtils.dpToPxWithContext(getContext(), 12.0F);
        endMargin = ScreenUtils.dpToPxWithContext(getContext(), 12.0F);
        int bottomMargin = (int) getResources().getDimension(R.dimen.home_card_bottom_margin);
        // child
        itemSpacing = ScreenUtils.dpToPxWithContext(getContext(), 12.0F); // px

        // Example: with a 1080 px screen and 12 dp equal to 36 px, (1080 - 36 - 72) / 3.5 = 277.7,
        // which truncates to 277 px per card; the end margin is not subtracted.
        itemWidth = (int) ((ScreenUtils.getRealScreenWidth() - startMargin - itemSpacing * 2) / 3.5f);
    }

    @Override
    public void setData(List<? extends DySubViewActionBase> childrenData) {
        // Three or fewer entries hide the whole view. super.setData is skipped, so the stored data
        // stays from the previous bind. More entries restore normal params, so the view shows
        // again after an earlier hidden bind.
        if (recycler == null || childrenData.size() <= 3) {
            setLayoutParams(getGoneLayoutParams());
            return;
        }
        setLayoutParams(getNormalLayoutParams());
        super.setData(childrenData);

        // childrenData must be an ArrayList at runtime, or the raw cast throws ClassCastException.
        viewAdapter.updateData((ArrayList) childrenData, itemWidth, itemSpacing, startMargin, endMargin);
        // Resets the scroll so a rebind does not keep the previous scroll offset.
        manager.scrollToPosition(0);
    }

    /**
     * An inner (non-static) class, so that binding can call the outer view's getClickListener.
     */
    public final class ItemMsgAdapter extends RecyclerView.Adapter<ItemHolder> {
        public Context context;
        public ArrayList<DySubViewActionBase> items;
        public int itemWidth;
        public int itemSpacing;
        public int startMargin;
        public int endMargin;

        public ItemMsgAdapter(Context context) {

            this.context = context;
        }

        /**
         * Keeps the caller's list itself rather than a copy, so later changes to that list show up
         * on the next bind; notifyDataSetChanged rebinds every visible holder.
         */
        public final void updateData(ArrayList<DySubViewActionBase> viewAdapterData, int itemWidth, int itemSpacing, int startMargin, int endMargin) {
            items = viewAdapterData;
            this.itemWidth = itemWidth;
            this.itemSpacing = itemSpacing;
            this.startMargin = startMargin;
            this.endMargin = endMargin;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            // items is null only before the first updateData, and getItemCount then returns 0, so
            // no bind happens.
            DySubViewActionBase item = items != null ? items.get(position) : null;
            if (item != null) {
                SquareGrid grid = holder.getGrid();
                SubViewData view = item.getView();
                String pic = view != null ? view.getPic() : null;
                grid.setPic(pic != null ? pic : "");
                // The last two text slots are always passed as empty strings.
                grid.setMsg(item.getView() != null ? item.getView().getTitle() : null,
                        item.getView() != null ? item.getView().getDescription() : null, "", "");

                grid.setTagMsg(item.getView() != null ? item.getView().getTag() : null);
                grid.setW33Style();

                String iconForCard = item.getView() != null ? item.getView().getIcon() : null;

                // Only the string "1" shows the wait icon; any other value, null included, passes
                // 0.
                if ("1".equals(iconForCard)) {
                    grid.setIcon(R.drawable.wait_icon);
                } else {
                    grid.setIcon(0);
                }

                // Fresh params are made on every bind because holders are recycled; reusing the
                // old ones would let a middle item keep the rightMargin of an earlier last item.
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.WRAP_CONTENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                );

                // Example with five items: position 0 gets startMargin on the left, positions 1 to
                // 3 get itemSpacing, and position 4 gets itemSpacing on the left plus endMargin on
                // the right.
                if (position == 0) {
                    // 设置当前item属于当前view的第一个
                    params.leftMargin = startMargin;
                } else if (position == (items == null ? 0 : (items.size() - 1))) {
                    // 设置当前item属于view的最后一个
                    params.leftMargin = itemSpacing;
                    params.rightMargin = endMargin;
                } else {
                    // 正常中间的item
                    params.leftMargin = itemSpacing;
                }

                grid.setLayoutParams(params);
                // A new listener captures the bound item, so a recycled holder never clicks
                // through to its earlier item.
                grid.setOnClickListener(new CustomScrollW33View.ItemClickListener(getClickListener(), item));
            }
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The width is applied only when the holder is created and is not reapplied on bind.
            // Holders are created only after updateData, since the item count is 0 before that, so
            // itemWidth is already set.
            SquareGrid grid = new SquareGrid(context);
            grid.setWidth(itemWidth);
            return new ItemHolder(grid);
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }
    }

    /**
     * Holds a typed reference to the grid so binding needs no cast of itemView.
     */
    public static final class ItemHolder extends RecyclerView.ViewHolder {
        public SquareGrid grid;

        public ItemHolder(SquareGrid item) {
            super(item);
            this.grid = item;
        }

        public final SquareGrid getGrid() {
            return grid;
        }
    }
}
