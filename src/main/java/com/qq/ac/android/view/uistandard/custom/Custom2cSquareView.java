/*
 * Renders a home card with two square cover grids side by side and binds the first two list
 * entries to them. The constructors compute pixel margins, spacing and a shared cell width.
 * initGrids then creates both SquareGrid children and anchors the second to the first with
 * RelativeLayout rules. setData first scans every entry for description lines to set
 * hasDescriptions. It then fills each grid with cover, tag, title, text lines, icon and click
 * listener, and hides grids that have no entry. The flag decides whether a grid without text keeps
 * the height of its message area, so the two cells line up.
 */
package com.qq.ac.android.view.uistandard.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.dynamicview.HomeItemCommonView;
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;
import com.qq.ac.android.view.uistandard.covergrid.SquareGrid;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行两列方形
 **/
public final class Custom2cSquareView extends HomeItemCommonView {
    public int itemWidth;
    public int screenWidth = ScreenUtils.getRealScreenWidth();
    public int topMargin;
    public int leftMargin;
    public int bottomMargin;
    public int rightMargin;
    public int gridWidth;
    public int gridSpacing;

    /**
     * Reset at the start of each setData call and set to true when any item has descriptions.
     */
    public boolean hasDescriptions = false;

    public ArrayList<SquareGrid> grids = new ArrayList<>();

    public Custom2cSquareView(Context context) {
        super(context);
        initDimensions();
        initGrids();
    }

    public Custom2cSquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimensions();
        initGrids();
    }

    public final void initDimensions() {
        topMargin = (int) getResources().getDimension(R.dimen.home_card_top_margin);
        leftMargin = ScreenUtils.dpToPxWithContext(getContext(), 12.0f);
        rightMargin = ScreenUtils.dpToPxWithContext(getContext(), 12.0f);
        bottomMargin = (int) getResources().getDimension(R.dimen.home_card_bottom_margin);
        // Spacing between the two cells; initGrids splits it into halves, one on each cell's inner
        // side.
        gridSpacing = ScreenUtils.dpToPxWithContext(getContext(), 8.0f);

        itemWidth = (int) calculateItemWidth();
        // itemWidth and gridWidth hold the same value: gridWidth sizes the layout params, and
        // itemWidth is passed to each grid through setWidth.
        gridWidth = (int) calculateItemWidth();

        int itemHeight = (screenWidth - ScreenUtils.dpToPxWithContext(getContext(), 44.0f)) / 2;
    }

    public final float calculateItemWidth() {
        // Half of what remains after the outer margins and one gap. With 12dp as 36px and 8dp as
        // 24px on a 1080px screen: (1080 - 36 - 36 - 24) / 2 = 492, and 36 + 492 + 12 + 12 + 492 +
        // 36 = 1080.
        return (screenWidth - leftMargin - rightMargin - gridSpacing) / 2f;
    }

    /**
     * 初始化各个子组件
     */
    public final void initGrids() {
        // Clears both the children and the list, so a repeated call leaves exactly two grids that
        // match the children.
        removeAllViews();
        grids.clear();
        RelativeLayout.LayoutParams gridLp = null;
        View lastView = null;
        for (int i = 0; i <= 1; i++) {
            SquareGrid grid = new SquareGrid(getContext());
            gridLp = new RelativeLayout.LayoutParams(gridWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // An even index is the left cell: outer left margin, half a gap on the right, and the
            // card's top and bottom margins. For i = 0, lastView is still null, so no BELOW rule
            // is added.
            if (i % 2 == 0) {
                gridLp.rightMargin = gridSpacing / 2;
                gridLp.leftMargin = leftMargin;
                gridLp.topMargin = topMargin;
                gridLp.bottomMargin = bottomMargin;
                if (lastView != null) {
                    gridLp.addRule(RelativeLayout.BELOW, lastView.getId());
                }
            } else {
                // The right cell sits right of the previous grid and aligns to its top, so its
                // vertical position follows the left cell's top margin.
                gridLp.rightMargin = rightMargin;
                gridLp.leftMargin = gridSpacing / 2;
                if (lastView != null) {
                    gridLp.addRule(RelativeLayout.RIGHT_OF, lastView.getId());
                    gridLp.addRule(RelativeLayout.ALIGN_TOP, lastView.getId());
                }
            }
            grid.setWidth(itemWidth);
            grid.setTag(i);
            // Ids 100 and 101 give the RelativeLayout rules an id to reference, while the tag
            // keeps the plain index.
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
        // dataList must be non-null. An empty list collapses the card and returns before
        // super.setData.
        if (dataList.isEmpty()) {
            setLayoutParams(getGoneLayoutParams());
            return;
        }
        super.setData(dataList);

        // The scan covers every entry in the list, including any beyond the two grids, and checks
        // only the description list, not the single description.
        hasDescriptions = false;
        for (DySubViewActionBase dataItem : dataList) {
            if ((dataItem.getView() == null ? null : dataItem.getView().getDescriptions()) != null &&
                    (dataItem.getView() == null ? 0 : dataItem.getView().getDescriptions().size()) != 0) {
                hasDescriptions = true;
            }
        }

        int index = 0;
        // Grids and entries are paired by position: grid 0 gets entry 0, and grid 1 gets entry 1.
        for (SquareGrid grid : grids) {

            // Grids past the end of the list are hidden so their earlier content is not shown.
            if (index < dataList.size()) {
                grid.setVisibility(View.VISIBLE);
                DySubViewActionBase data = dataList.get(index);

                ImageLoaderHelper.getDefault().loadImage(getContext(),
                        data == null ? null : data.getView() == null ? null : data.getView().getPic(), grid.getCover());

                grid.setTagMsg(data == null ? null : data.getView() == null ? null : data.getView().getTag());
                DySubViewActionBase dataItem = data;

                // A non-empty single description is shown with the title as the first text line,
                // and the description list is ignored for this grid.
                if (!TextUtils.isEmpty(dataItem.getView() == null ? null : dataItem.getView().getDescription())) {

                    grid.setMsg(dataItem.getView() == null ? null : dataItem.getView().getTitle(),
                            dataItem.getView() == null ? null : dataItem.getView().getDescription(),
                            "", "");
                } else {
                    // With no single description, the title view is shown or hidden depending on
                    // whether the title is empty, and its text is set directly rather than through
                    // setMsg.
                    if (TextUtils.isEmpty(dataItem.getView() == null ? null : dataItem.getView().getTitle())) {
                        TextView title = grid.getTitle();
                        if (title != null) {
                            title.setVisibility(View.GONE);
                        }
                    } else {
                        TextView title = grid.getTitle();
                        if (title != null) {
                            title.setVisibility(View.VISIBLE);
                        }
                        TextView title2 = grid.getTitle();
                        if (title2 != null) {
                            title2.setText(dataItem.getView() == null ? null : dataItem.getView().getTitle());
                        }
                    }

                    String mockLineOne = "";
                    String mockLineTwo = "";
                    String mockLineThree = "";

                    if ((dataItem.getView() == null ? null : dataItem.getView().getDescriptions()) != null &&
                            (dataItem.getView() == null ? 0 : dataItem.getView().getDescriptions().size()) != 0) {

                        hasDescriptions = true;

                        // Works like the one-column card: at most three list entries are copied,
                        // nulls become "", and later entries are dropped.
                        for (int i = 0; i < (dataItem.getView() == null ? 0 : dataItem.getView().getDescriptions().size()); i++) {
                            if (i == 0) {
                                mockLineOne = (dataItem.getView() == null ? null : dataItem.getView().getDescriptions().get(i)) != null ?
                                        (dataItem.getView() == null ? null : dataItem.getView().getDescriptions().get(i)) : "";

                            } else if (i == 1) {
                                mockLineTwo = (dataItem.getView() == null ? null : dataItem.getView().getDescriptions().get(i)) != null ?
                                        (dataItem.getView() == null ? null : dataItem.getView().getDescriptions().get(i)) : "";

                            } else if (i == 2) {
                                mockLineThree = (dataItem.getView() == null ? null : dataItem.getView().getDescriptions().get(i)) != null ?
                                        (dataItem.getView() == null ? null : dataItem.getView().getDescriptions().get(i)) : "";

                            }
                        }

                        // The flag is already true at this point, so an item whose lines are all
                        // null or empty gets an invisible message area that keeps its height.
                        if (TextUtils.isEmpty(mockLineOne) && TextUtils.isEmpty(mockLineTwo) && TextUtils.isEmpty(mockLineThree)) {
                            if (hasDescriptions) {
                                LinearLayout msgLayout = grid.getMsgLayout();
                                if (msgLayout != null) {
                                    msgLayout.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                LinearLayout msgLayout = grid.getMsgLayout();
                                if (msgLayout != null) {
                                    msgLayout.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            LinearLayout msgLayout = grid.getMsgLayout();
                            if (msgLayout != null) {
                                msgLayout.setVisibility(View.VISIBLE);
                            }
                            grid.setMsg(dataItem.getView() == null ? null : dataItem.getView().getTitle(),
                                    mockLineOne, mockLineTwo, mockLineThree);
                        }
                    } else {

                        // With no description list, the message area keeps its space only when
                        // another entry has descriptions, so the two cells stay the same height.
                        // When no entry has any, the area is removed from layout. For example,
                        // entries [no lines, ["a"]] make the first grid's area INVISIBLE.
                        if (hasDescriptions) {
                            LinearLayout msgLayout = grid.getMsgLayout();
                            if (msgLayout != null) {
                                msgLayout.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            LinearLayout msgLayout = grid.getMsgLayout();
                            if (msgLayout != null) {
                                msgLayout.setVisibility(View.GONE);
                            }
                        }

                    }
                }
                // Picks the icon by string: "1".hashCode() is 49, and equals confirms the match.
                // Any other value, including null (mapped to -1) or another string with the same
                // hash, falls through to default and clears the icon with 0.
                switch ((dataItem.getView() == null ? null : dataItem.getView().getIcon()) == null ? -1 : (dataItem.getView() == null ? null : dataItem.getView().getIcon()).hashCode()) {
                    case 49:
                        if ((dataItem.getView() == null ? null : dataItem.getView().getIcon()).equals("1")) {
                            grid.setIcon(R.drawable.wait_icon);
                            break;
                        }
                    default:
                        grid.setIcon(0);
                }
                // Each grid gets its own listener carrying the entry it shows.
                grid.setOnClickListener(new ItemClickListener(getClickListener(), dataItem));
                //数据设置完毕

            } else {
                // INVISIBLE rather than GONE keeps the empty cell's space, so a single entry stays
                // in the left column at its normal width.
                grid.setVisibility(View.INVISIBLE);
            }
            index++;
        }

    }
}
