/*
 * Shows one full-width card built around a HorizontalGrid and filled from the first data item. The
 * card width is the real screen width minus 12dp on each side. Its top margin comes from a
 * dimension resource. The constructors compute the margins first, then build the grid with those
 * sizes. setData copies the first item's picture, title, description, tag and icon flag into the
 * grid and makes the whole view open that item on click.
 */
package com.qq.ac.android.view.uistandard.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.qq.ac.android.R;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.dynamicview.HomeItemCommonView;
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;
import com.qq.ac.android.view.dynamicview.bean.SubViewData;
import com.qq.ac.android.view.uistandard.covergrid.HorizontalGrid;

import java.util.List;

public final class CustomBigHorizonView
extends HomeItemCommonView {
    public HorizontalGrid contentView;
    public int itemWidth;
    public int leftMargin;
    public int rightMargin;
    public int topMargin;

    public CustomBigHorizonView(Context context) {
        super(context);
        this.initMargins();
        this.initContentView();
    }

    public final void initContentView() {
        // Clearing existing children leaves the grid as this view's only child.
        this.removeAllViews();
        Context context = this.getContext();
        this.contentView = new HorizontalGrid(context);
        int width = this.itemWidth;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, -2);
        layoutParams.rightMargin = this.rightMargin;
        layoutParams.leftMargin = this.leftMargin;
        layoutParams.topMargin = this.topMargin;
        // The grid gets the same width as its layout params, so its content is laid out for the
        // card width. With a 1080 px screen at density 3, that is 1080 − 36 − 36 = 1008 px.
        this.contentView.setWidth(this.itemWidth);
        this.contentView.setTag(Integer.valueOf(10));
        this.contentView.setId(110);
        this.addView(this.contentView, layoutParams);
    }

    public final void initMargins() {
        this.topMargin = (int)this.getResources().getDimension(R.dimen.home_card_top_margin);
        this.leftMargin = ScreenUtils.dpToPxWithContext(this.getContext(), 12.0f);
        this.rightMargin = ScreenUtils.dpToPxWithContext(this.getContext(), 12.0f);
        this.getResources().getDimension(R.dimen.home_card_bottom_margin);
        this.itemWidth = ScreenUtils.getRealScreenWidth() - this.leftMargin - this.rightMargin;
    }

    @Override
    public void setData(List<? extends DySubViewActionBase> list) {
        // An empty list returns without touching the layout or the previous content.
        if (list.size() <= 0) {
            return;
        }
        super.setData(list);
        DySubViewActionBase dySubViewActionBase = list.get(0);
        HorizontalGrid grid = this.contentView;
        if (grid != null) {
            SubViewData picData = dySubViewActionBase.getView();
            String title = "";
            String pic;
            // A missing picture or title becomes an empty string. A missing description is passed
            // as null.
            if (picData == null || (pic = picData.getPic()) == null) {
                pic = "";
            }
            SubViewData titleData = dySubViewActionBase.getView();
            if (titleData != null) {
                String viewTitle = titleData.getTitle();
                if (viewTitle != null) {
                    title = viewTitle;
                }
            }
            SubViewData descriptionData = dySubViewActionBase.getView();
            grid.setMsg(pic, title, descriptionData != null ? descriptionData.getDescription() : null, null, null);
        }
        SubViewData tagData;
        String tag = dySubViewActionBase != null && (tagData = dySubViewActionBase.getView()) != null ? tagData.getTag() : null;
        this.contentView.setTagMsg(tag);
        SubViewData iconData = dySubViewActionBase.getView();
        String icon = iconData != null ? iconData.getIcon() : null;
        // Only an icon value of exactly "1" shows the wait drawable. Any other value, including
        // null, clears the icon by passing 0.
        if (icon != null && icon.hashCode() == 49 && icon.equals("1")) {
            if (this.contentView != null) {
                this.contentView.setIcon(R.drawable.wait_icon);
            }
        } else {
            if (this.contentView != null) {
                this.contentView.setIcon(0);
            }
        }
        // The click handler is set on this whole view rather than on the grid, so any tap on the
        // card reports the first item.
        this.setOnClickListener(new HomeItemCommonView.ItemClickListener(this.getClickListener(), dySubViewActionBase));
    }

    public CustomBigHorizonView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.initMargins();
        this.initContentView();
    }
}
