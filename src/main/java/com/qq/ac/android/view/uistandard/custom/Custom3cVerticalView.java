/*
 * Renders a home card with three vertical cover grids in one row and binds the first three list
 * entries to them. Dimensions are computed first. initGrids then builds the three VerticalGrid
 * children, chaining each one to the grid before it with RelativeLayout rules. setData fills each
 * grid with cover, tag, title, one description, icon and click listener, and makes grids without
 * an entry invisible.
 */
package com.qq.ac.android.view.uistandard.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.qq.ac.android.R;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.dynamicview.HomeItemCommonView;
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;
import com.qq.ac.android.view.uistandard.covergrid.VerticalGrid;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行三列竖图
 **/
public final class Custom3cVerticalView extends HomeItemCommonView {
    public int itemWidth;
    public int screenWidth = ScreenUtils.getRealScreenWidth();
    public int topMargin;
    public int leftMargin;
    public int bottomMargin;
    public int rightMargin;
    public int gridSpacing;
    public int gridWidth;

    public ArrayList<VerticalGrid> grids = new ArrayList<>();

    public Custom3cVerticalView(Context context) {
        super(context);
        initDimensions();
        initGrids();
    }

    public Custom3cVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimensions();
        initGrids();
    }

    public final void initDimensions() {
        topMargin = (int) getResources().getDimension(R.dimen.home_card_top_margin);
        leftMargin = ScreenUtils.dpToPxWithContext(getContext(), 12.0f);
        rightMargin = ScreenUtils.dpToPxWithContext(getContext(), 12.0f);
        bottomMargin = (int) getResources().getDimension(R.dimen.home_card_bottom_margin);
        gridSpacing = ScreenUtils.dpToPxWithContext(getContext(), 8.0f);
        itemWidth = (int) calculateItemWidth();
        // Both widths are the same value. For a 1080px screen at 3x density: (1080 - 36 - 36 - 48)
        // / 3 = 320.
        gridWidth = (int) calculateItemWidth();

        int itemHeight = (screenWidth - ScreenUtils.dpToPxWithContext(getContext(), 44.0f)) / 2;
    }

    public final float calculateItemWidth() {
        // Subtracts the two gaps between three cells before dividing. With the figures from the
        // example above, the row sums to 36 + 320 + 12 + 12 + 320 + 12 + 12 + 320 + 36 = 1080.
        return (screenWidth - leftMargin - rightMargin - 2 * gridSpacing) / 3f;
    }

    /**
     * 初始化各个子组件
     */
    public final void initGrids() {
        removeAllViews();
        grids.clear();
        RelativeLayout.LayoutParams gridLp = null;
        View lastView = null;
        for (int i = 0; i <= 2; i++) {
            VerticalGrid grid = new VerticalGrid(getContext());
            gridLp = new RelativeLayout.LayoutParams(gridWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // i % 3 selects the column. Column 0 is the left cell, with the outer left margin and
            // the card's top and bottom margins. Because lastView is null for i = 0, no BELOW rule
            // is added.
            if (i % 3 == 0) {
                gridLp.rightMargin = gridSpacing / 2;
                gridLp.leftMargin = leftMargin;
                gridLp.topMargin = topMargin;
                gridLp.bottomMargin = bottomMargin;
                if (lastView != null) {
                    gridLp.addRule(RelativeLayout.BELOW, lastView.getId());
                }
            } else {
                // Column 1 is the middle cell, with half a gap on each side; column 2 is the right
                // cell, with the outer right margin. Both sit right of the previous grid and align
                // to its top.
                if ((i - 1) % 3 == 0) {
                    gridLp.rightMargin = gridSpacing / 2;
                    gridLp.leftMargin = gridSpacing / 2;
                    if (lastView != null) {
                        gridLp.addRule(RelativeLayout.RIGHT_OF, lastView.getId());
                        gridLp.addRule(RelativeLayout.ALIGN_TOP, lastView.getId());
                    }
                } else {
                    gridLp.rightMargin = rightMargin;
                    gridLp.leftMargin = gridSpacing / 2;
                    if (lastView != null) {
                        gridLp.addRule(RelativeLayout.RIGHT_OF, lastView.getId());
                        gridLp.addRule(RelativeLayout.ALIGN_TOP, lastView.getId());
                    }
                }
            }
            grid.setWidth(itemWidth);
            grid.setTag(i);
            // Ids 100 to 102 let each RIGHT_OF and ALIGN_TOP rule refer to the grid built just
            // before it.
            grid.setId(i + 100);
            grids.add(grid);
            lastView = grid;
            addView(grid, gridLp);
        }
    }

    /**
     * 设置数据，并根据后台配置的数据进行动态排列
     */
    @Override
    public void setData(List<? extends DySubViewActionBase> dataList) {
        // dataList must be non-null; an empty list collapses the card and skips super.setData.
        if (dataList.isEmpty()) {
            setLayoutParams(getGoneLayoutParams());
            return;
        }
        super.setData(dataList);

        int index = 0;
        for (VerticalGrid grid : grids) {
            // Only the first three items are shown; grids past the end of the list are hidden.
            if (index < dataList.size()) {
                grid.setVisibility(View.VISIBLE);
                DySubViewActionBase data = dataList.get(index);
                ImageLoaderHelper.getDefault().loadImage(getContext(),
                        data.getView() == null ? null : data.getView().getPic(), grid.getCover());
                grid.setTagMsg(data == null ? null : data.getView() == null ? null : data.getView().getTag());
                DySubViewActionBase dataItem = data;
                // Only the title and the single description are shown; the description list that
                // the two-column card reads is not used here.
                grid.setMsg(dataItem.getView() == null ? null : dataItem.getView().getTitle(),
                        dataItem.getView() == null ? null : dataItem.getView().getDescription());
                String icon = dataItem.getView() == null ? null : dataItem.getView().getIcon();
                // Uses the same icon rule as the two-column card: "1", whose hashCode is 49, shows
                // the wait icon, and any other value or null clears it with 0.
                switch (icon == null ? -1 : icon.hashCode()) {
                    case 49:
                        if (icon.equals("1")) {
                            grid.setIcon(R.drawable.wait_icon);
                            break;
                        }
                    default:
                        grid.setIcon(0);
                }
                grid.setOnClickListener(new ItemClickListener(getClickListener(), dataItem));
                //数据设置完毕
            } else {
                // INVISIBLE keeps the space of missing cells, so one or two entries stay at their
                // column widths, starting from the left.
                grid.setVisibility(View.INVISIBLE);
            }
            index++;
        }

    }
}
