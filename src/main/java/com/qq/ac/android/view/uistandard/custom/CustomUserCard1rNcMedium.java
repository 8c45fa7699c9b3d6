/*
 * A dynamic-view card that shows a title bar above a four-column grid of sub-items, each with a
 * picture, a title and a red dot. Both constructors set screenWidth and then call initView, which
 * sizes the cells and attaches the grid layout manager and the inner InfoAdapter. setData stores
 * the DynamicViewData, writes its view title into titleTop and copies its children into childList,
 * the list the adapter reads on every bind. A click on a cell goes through OnChildrenClickListener
 * to the IUserCenter captured in setIView, along with the card, module id, cell position and the
 * child's action.
 */
package com.qq.ac.android.view.uistandard.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.R;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.dynamicview.DynamicViewBase;
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData;
import com.qq.ac.android.view.dynamicview.bean.SubViewData;
import com.qq.ac.android.view.interfacev.IUserCenter;
import com.qq.ac.android.view.interfacev.IView;
import com.qq.ac.android.view.themeview.ThemeTextView;

import java.util.ArrayList;

public final class CustomUserCard1rNcMedium extends RelativeLayout implements DynamicViewBase {

    public View layoutTop;
    public ThemeTextView titleTop;
    public RecyclerView recyclerView;
    public DynamicViewData data;
    public IUserCenter userCenter;
    public LinearLayoutManager layoutManager;
    public InfoAdapter adapter;
    /**
     * One quarter of the screen width left after 10dp of padding on each side. For example, if the
     * screen is 1080 px and 10dp is 30 px, the result is (1080 - 60) / 4 = 255 px.
     */
    public int itemWidth;
    public int padding;
    public int screenWidth;
    /**
     * The adapter's backing list. setData clears and refills it in place, so the adapter keeps the
     * same reference.
     */
    public ArrayList<DySubViewActionBase> childList;

    public CustomUserCard1rNcMedium(Context context) {
        super(context);
        childList = new ArrayList<>();
        // This must be set before initView, because initView derives itemWidth from it.
        screenWidth = ScreenUtils.getRealScreenWidth();
        initView();
    }

    public CustomUserCard1rNcMedium(Context context, AttributeSet attrs) {
        super(context, attrs);

        childList = new ArrayList<>();
        screenWidth = ScreenUtils.getRealScreenWidth();
        initView();
    }

    public RecyclerView.LayoutParams getGoneLayoutParams() {
        return DynamicViewBase.DefaultImpls.getGoneLayoutParams(this);
    }

    public RecyclerView.LayoutParams getNormalLayoutParams() {
        return DynamicViewBase.DefaultImpls.getNormalLayoutParams(this);
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_custom_card_1rnc_medium, this);
        layoutTop = findViewById(R.id.layout_top);
        titleTop = findViewById(R.id.title_top);
        recyclerView = findViewById(R.id.recycler);

        padding = ScreenUtils.dpToPx(10.0F);
        itemWidth = (screenWidth - padding * 2) / 4;
        int interval = (screenWidth - padding * 2) / 8;

        // The four spans match the divisor used for itemWidth, so four cells fill one row.
        layoutManager = new GridLayoutManager(getContext(), 4);
        // These null checks let the view survive a layout that has no recycler id. In that case
        // the adapter is still created but never shown.
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        adapter = new InfoAdapter();
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public DynamicViewData getData() {
        return data;
    }

    @Override
    public ArrayList<DySubViewActionBase> getVisiableChildList() {
        // Returns a new empty list on every call, so callers see no visible children even while
        // the grid shows items.
        return new ArrayList<>();
    }

    @Override
    public void setIView(IView iView) {
        // Any other IView leaves userCenter unchanged, including a value kept from an earlier
        // call.
        if (iView instanceof IUserCenter) {
            userCenter = (IUserCenter) iView;
        }
    }

    @Override
    public void setBarTitle(int count) {
        DynamicViewBase.DefaultImpls.setBarTitle(this, count);
    }

    @Override
    public void setData(DynamicViewData dynamicViewData) {
        data = dynamicViewData;
        // When the data has no view, the title keeps whatever text it showed before.
        if (data != null && data.getView() != null) {
            if (titleTop != null) {
                titleTop.setText(data == null ? null : data.getView().getTitle());
            }
        }

        // A null children list hides the grid. An empty list keeps it visible but with zero cells.
        if (data != null && data.getChildren() != null) {
            if (recyclerView != null) {
                recyclerView.setVisibility(VISIBLE);
            }
            childList.clear();
            childList.addAll(data == null ? null : data.getChildren());
            if (adapter != null) {
                // Rebinds every cell, because the whole list has been replaced.
                adapter.notifyDataSetChanged();
            }
        } else {
            if (recyclerView != null) {
                recyclerView.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        DynamicViewBase.DefaultImpls.onDestroyView(this);
    }

    public final class InfoAdapter extends RecyclerView.Adapter<InfoAdapter.InfoHolder> {

        @Override
        public InfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The item is inflated without a parent, so its root layout params are dropped.
            // onBindViewHolder supplies new params instead.
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout
                    .layout_custom_card_1rnc_medium_item, null);
            return new InfoHolder(inflate);
        }

        @Override
        public void onBindViewHolder(InfoHolder holder, int position) {
            DySubViewActionBase subViewAction = childList.get(position);
            // A null child or a null view flows through as null, so the cell shows an empty title
            // and a red dot.
            SubViewData subView = subViewAction == null ? null : subViewAction.getView();
            String pic = subView == null ? null : subView.getPic();

            // The literal "default" uses the bundled gift icon instead of loading an image. A null
            // pic is sent to the loader as an empty string.
            if (TextUtils.equals(pic, "default")) {
                holder.getPicView().setImageResource(R.drawable.user_center_gift_icon);
            } else {
                ImageLoaderHelper.getDefault().loadImageDefault(getContext(), pic ==
                        null ? "" : pic, holder.getPicView());
            }

            if (holder.getTitleView() != null) {
                String title = subView == null ? null : subView.getTitle();
                holder.getTitleView().setText(title == null ? "" : title);
            }
            // The red point is hidden only when the index is exactly 0
            Integer index = subView == null ? null : subView.getIndex();
            if (index != null && index == 0) {
                if (holder.getRedPoint() != null) {
                    holder.getRedPoint().setVisibility(GONE);
                }
            } else {
                if (holder.getRedPoint() != null) {
                    holder.getRedPoint().setVisibility(VISIBLE);
                }
            }
            // New params are set on each bind: the width is fixed to itemWidth and the height
            // wraps the content.
            ViewGroup.MarginLayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            lp.width = itemWidth;
            holder.itemView.setLayoutParams(lp);

            // A new listener is attached on each bind, capturing this cell's position and action
            // at bind time.
            holder.itemView.setOnClickListener(new OnChildrenClickListener(position, subViewAction));

        }

        @Override
        public int getItemCount() {
            return childList.size();
        }


        public final class InfoHolder extends RecyclerView.ViewHolder {

            public ImageView picView;
            public ThemeTextView titleView;
            public View redPoint;
            public View rootView;

            public InfoHolder(View item) {
                super(item);
                this.rootView = item;
                picView = item.findViewById(R.id.pic);
                titleView = item.findViewById(R.id.title);
                redPoint = item.findViewById(R.id.red_point);
            }

            public final ImageView getPicView() {
                return picView;
            }

            public final ThemeTextView getTitleView() {
                return titleView;
            }

            public final View getRedPoint() {
                return redPoint;
            }
        }

        public final class OnChildrenClickListener implements OnClickListener {
            public int position;
            public DySubViewActionBase action;

            public OnChildrenClickListener(int position, DySubViewActionBase action) {
                this.position = position;
                this.action = action;
            }

            @Override
            public void onClick(View v) {
                // Taps are ignored when the child has no action or no user center has been set. A
                // null module id is sent as an empty string.
                if (action != null && userCenter != null) {
                    String moduleId = data == null ? null : data.getModuleId();
                    userCenter.onDynamicSubViewAction(CustomUserCard1rNcMedium.this,
                            moduleId == null ? "" : moduleId, position, action, false);
                }
            }
        }
    }
}
