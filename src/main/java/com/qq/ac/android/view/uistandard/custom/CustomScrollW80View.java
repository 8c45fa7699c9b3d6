/*
 * Shows a home-feed card as a horizontal strip of information items, each three quarters of the
 * screen wide, with blue and green backgrounds taking turns. The constructors run initDimens
 * before initViews, because initViews reads cardTopMargin when it places the RecyclerView. setData
 * stores the list in the base class and also hands it, with the computed sizes, to ItemMsgAdapter.
 * The adapter creates one CustomSmallInformationView per row and binds its picture, title,
 * description, tag, margins, background and click listener. getExposureChildrenData asks the
 * shared layout manager for the visible range and reads those entries from the base class's info
 * data.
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
import com.qq.ac.android.view.uistandard.covergrid.CustomSmallInformationView;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class CustomScrollW80View extends HomeItemCommonView {
    // Item backgrounds, applied in turn by position
    public final List<Integer> backgroundResIds = new ArrayList<>();
    /**
     * Top margin of the RecyclerView inside the card, read from the home_card_top_margin
     * dimension; it must be set before initViews builds the RecyclerView's layout params.
     */
    public int cardTopMargin;
    public int endMargin;
    /**
     * Gap in pixels (8dp) used as the left margin of every item except the first.
     */
    public int itemSpacing;
    /**
     * Width handed to each item view when it is created: 75% of the real screen width, truncated,
     * e.g. 1080 px gives 810.
     */
    public int itemWidth;
    /**
     * Horizontal layout manager shared by the RecyclerView and getExposureChildrenData, which
     * reads the visible positions from it.
     */
    public LinearLayoutManager manager;
    public RecyclerView recycler;
    public int startMargin;
    public ItemMsgAdapter viewAdapter;

    /**
     * Inner adapter, so it can reach the outer view's click listener and background list. Until
     * updateData runs, dataList is null and the adapter reports zero items.
     */
    public final class ItemMsgAdapter extends RecyclerView.Adapter<ItemHolder> {
        public ArrayList<DySubViewActionBase> dataList;
        public int endMargin;
        public int itemSpacing;
        public int itemWidth;
        public Context mContext;
        public int startMargin;

        public ItemMsgAdapter(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            this.mContext = context;
        }

        /**
         * Replaces the list reference and the sizes, then rebinds every row with
         * notifyDataSetChanged. The width is applied only in onCreateViewHolder, so holders that
         * already exist keep the width they were built with.
         */
        public final void updateData(ArrayList<DySubViewActionBase> viewAdapterData, int itemWidth, int itemSpacing, int startMargin, int endMargin) {
            Intrinsics.checkNotNullParameter(viewAdapterData, "viewAdapterData");
            this.dataList = viewAdapterData;
            this.itemWidth = itemWidth;
            this.itemSpacing = itemSpacing;
            this.startMargin = startMargin;
            this.endMargin = endMargin;
            notifyDataSetChanged();
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            Intrinsics.checkNotNullParameter(viewGroup, "parent");
            // Each holder owns exactly one CustomSmallInformationView, built with the adapter's
            // context rather than the parent's.
            CustomSmallInformationView customSmallInformationView = new CustomSmallInformationView(this.mContext);
            customSmallInformationView.setWidth(this.itemWidth);
            return new ItemHolder(customSmallInformationView);
        }

        @Override
        public void onBindViewHolder(ItemHolder itemHolder, int position) {
            DySubViewActionBase dySubViewActionBase;
            String pic;
            Intrinsics.checkNotNullParameter(itemHolder, "holder");
            ArrayList<DySubViewActionBase> arrayList = this.dataList;
            if (arrayList != null) {
                dySubViewActionBase = arrayList.get(position);
            } else {
                dySubViewActionBase = null;
            }
            if (dySubViewActionBase != null) {
                CustomSmallInformationView contentView = itemHolder.getContentView();
                SubViewData view = dySubViewActionBase.getView();
                // A missing view data object or picture becomes an empty string, while a missing
                // title or description is passed on as null.
                if (view == null || (pic = view.getPic()) == null) {
                    pic = "";
                }
                SubViewData view2 = dySubViewActionBase.getView();
                String description = null;
                String title = view2 != null ? view2.getTitle() : null;
                SubViewData view3 = dySubViewActionBase.getView();
                if (view3 != null) {
                    description = view3.getDescription();
                }
                contentView.setMsg(pic, title, description);
                // New params are made on every bind, so margins set for an earlier position do not
                // carry over to a recycled view.
                RecyclerView.MarginLayoutParams marginLayoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                // The bound item itself is stored as the view's tag.
                contentView.setTag(dySubViewActionBase);
                // The first item gets startMargin on its left, the last gets itemSpacing on its
                // left and endMargin on its right, and the rest get only itemSpacing. With a
                // single item, position 0 takes the first branch, so it gets no end margin. With
                // three items at 12dp/8dp the row reads 12, item, 8, item, 8, item, 12.
                if (position == 0) {
                    marginLayoutParams.leftMargin = this.startMargin;
                } else {
                    ArrayList<DySubViewActionBase> currentList = this.dataList;
                    int itemCount = currentList != null ? currentList.size() : 0;
                    int lastIndex = itemCount - 1;
                    if (position == lastIndex) {
                        marginLayoutParams.leftMargin = this.itemSpacing;
                        marginLayoutParams.rightMargin = this.endMargin;
                    } else {
                        marginLayoutParams.leftMargin = this.itemSpacing;
                    }
                }
                contentView.setLayoutParams(marginLayoutParams);
                contentView.setOnClickListener(new HomeItemCommonView.ItemClickListener(CustomScrollW80View.this.getClickListener(), dySubViewActionBase));
                // initViews puts two entries in the list, so even positions take the blue shape
                // and odd ones the green; position 3 gives 3 % 2 = 1, which is green.
                contentView.setBackgroundResource(((Number) backgroundResIds.get(position % backgroundResIds.size())).intValue());
            }
        }

        @Override
        public int getItemCount() {
            ArrayList<DySubViewActionBase> arrayList = this.dataList;
            if (arrayList != null) {
                return arrayList.size();
            }
            return 0;
        }
    }

    /**
     * initDimens must run first, since initViews uses cardTopMargin.
     */
    public CustomScrollW80View(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        initDimens();
        initViews();
    }

    /**
     * Returns true for both directions, whatever the list's scroll position, so any parent that
     * asks whether this card can scroll sideways is always told yes.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        return true;
    }

    /**
     * Adds the two backgrounds, builds a horizontal CustomLinearLayoutManager, the adapter and the
     * RecyclerView, then adds the RecyclerView at full width and wrapped height below
     * cardTopMargin. The null branches throw an uninitialized-property exception, but each field
     * is assigned just before it is checked. Running this a second time would append two more
     * backgrounds and add a second RecyclerView.
     */
    public final void initViews() {
        this.backgroundResIds.add(Integer.valueOf(R.drawable.w80_shape_blue));
        this.backgroundResIds.add(Integer.valueOf(R.drawable.w80_shape_green));
        this.recycler = new RecyclerView(getContext());
        Context context = getContext();
        this.manager = new CustomLinearLayoutManager(context);
        LinearLayoutManager linearLayoutManager = this.manager;
        if (linearLayoutManager != null) {
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            Context adapterContext = getContext();
            Intrinsics.checkNotNullExpressionValue(adapterContext, "context");
            this.viewAdapter = new ItemMsgAdapter(adapterContext);
            RecyclerView recyclerView = this.recycler;
            if (recyclerView != null) {
                LinearLayoutManager linearLayoutManager2 = this.manager;
                if (linearLayoutManager2 != null) {
                    recyclerView.setLayoutManager(linearLayoutManager2);
                    RecyclerView recyclerView2 = this.recycler;
                    if (recyclerView2 != null) {
                        ItemMsgAdapter itemMsgAdapter = this.viewAdapter;
                        if (itemMsgAdapter != null) {
                            recyclerView2.setAdapter(itemMsgAdapter);
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.topMargin = this.cardTopMargin;
                            RecyclerView recyclerView3 = this.recycler;
                            if (recyclerView3 != null) {
                                addView(recyclerView3, layoutParams);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("recycler");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("viewAdapter");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("recycler");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("manager");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("recycler");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("manager");
            throw null;
        }
    }

    /**
     * Start and end margins are 12dp and item spacing is 8dp, each converted to pixels with this
     * view's context.
     */
    public final void initDimens() {
        this.cardTopMargin = (int) getResources().getDimension(R.dimen.home_card_top_margin);
        this.startMargin = ScreenUtils.dpToPxWithContext(getContext(), 12.0f);
        this.endMargin = ScreenUtils.dpToPxWithContext(getContext(), 12.0f);
        getResources().getDimension(R.dimen.home_card_bottom_margin);
        this.itemSpacing = ScreenUtils.dpToPxWithContext(getContext(), 8.0f);
        this.itemWidth = (int) (ScreenUtils.getRealScreenWidth() * 0.75d);
    }

    /**
     * Collects items from the first visible position up to and including the last visible
     * one. Each is stamped with its position as item seq. With no laid-out items both positions
     * are -1, so the list comes back empty. Any exception is printed, and the items gathered
     * before it are returned.
     */
    @Override
    public List<DySubViewActionBase> getExposureChildrenData() {
        DySubViewActionBase dySubViewActionBase;
        int position;
        ArrayList arrayList = new ArrayList();
        try {
            LinearLayoutManager linearLayoutManager = this.manager;
            Integer lastVisiblePosition = null;
            if (linearLayoutManager != null) {
                if (linearLayoutManager != null) {
                    position = linearLayoutManager.findFirstVisibleItemPosition();
                } else {
                    position = 0;
                }
                LinearLayoutManager linearLayoutManager2 = this.manager;
                if (linearLayoutManager2 != null) {
                    if (linearLayoutManager2 != null) {
                        lastVisiblePosition = Integer.valueOf(linearLayoutManager2.findLastVisibleItemPosition());
                    }
                    if (lastVisiblePosition != null) {
                        // The loop indexes into the list stored by super.setData, so visible
                        // adapter positions must match indexes in that list.
                        for (int lastPosition = lastVisiblePosition.intValue(); position <= lastPosition; position++) {
                            List infoData = (List) getInfoData();
                            // The sequence number is the position in the full list, not in the
                            // visible range; if positions 2 to 4 are visible, the items get seq 2,
                            // 3 and 4.
                            if (infoData != null && (dySubViewActionBase = (DySubViewActionBase) infoData.get(position)) != null) {
                                dySubViewActionBase.setItemSeq(position);
                            }
                            Object infoData2 = getInfoData();
                            Intrinsics.checkNotNull(infoData2);
                            arrayList.add(((List) infoData2).get(position));
                        }
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("manager");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("manager");
                throw null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Unlike the single-argument constructor, this one also requires a non-null attribute set.
     */
    public CustomScrollW80View(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attrs");
        initDimens();
        initViews();
    }

    /**
     * An empty list leaves both the base class and the adapter untouched and collapses the card to
     * the gone layout params. A non-empty list is stored in the base class and then pushed to the
     * adapter.
     */
    @Override
    public void setData(List<? extends DySubViewActionBase> list) {
        Intrinsics.checkNotNullParameter(list, "childrenData");
        RecyclerView recyclerView = this.recycler;
        if (recyclerView != null) {
            if (recyclerView != null) {
                if (list.size() != 0) {
                    super.setData(list);
                    ItemMsgAdapter itemMsgAdapter = this.viewAdapter;
                    if (itemMsgAdapter != null) {
                        // The cast needs the caller's list to be an ArrayList; any other List type
                        // throws a ClassCastException here.
                        itemMsgAdapter.updateData((ArrayList) list, this.itemWidth, this.itemSpacing, this.startMargin, this.endMargin);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("viewAdapter");
                        throw null;
                    }
                }
            }
            setLayoutParams(getGoneLayoutParams());
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("recycler");
            throw null;
        }
    }

    /**
     * Keeps a typed reference to the item view, so binding needs no cast.
     */
    public static final class ItemHolder extends RecyclerView.ViewHolder {
        public CustomSmallInformationView contentView;

        public ItemHolder(CustomSmallInformationView customSmallInformationView) {
            super(customSmallInformationView);
            Intrinsics.checkNotNullParameter(customSmallInformationView, "item");
            this.contentView = customSmallInformationView;
        }

        public final CustomSmallInformationView getContentView() {
            return this.contentView;
        }
    }
}
