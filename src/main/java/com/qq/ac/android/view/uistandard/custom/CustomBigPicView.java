/*
 * Shows a single large picture from the first data item, together with a click listener for that
 * item. The picture view fills the width inside 6dp side margins and has a fixed height of 461dp.
 * An empty list collapses the view with the gone layout params instead.
 */
package com.qq.ac.android.view.uistandard.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.dynamicview.HomeItemCommonView;
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;
import com.qq.ac.android.view.dynamicview.bean.SubViewData;
import com.qq.ac.android.view.uistandard.covergrid.BigPicView;

import java.util.List;

public final class CustomBigPicView
extends HomeItemCommonView {
    public int leftMargin;
    public BigPicView picView;
    public int picHeight;
    public int rightMargin;

    public CustomBigPicView(Context context) {
        super(context);
        this.initSizes();
        this.initPicView();
    }

    public final void initPicView() {
        Context context = this.getContext();
        this.picView = new BigPicView(context);
        int height = this.picHeight;
        // The width is -1 (MATCH_PARENT) and the height is fixed: at density 2, 461dp becomes 922
        // px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, height);
        layoutParams.rightMargin = this.rightMargin;
        layoutParams.leftMargin = this.leftMargin;
        this.addView(this.picView, layoutParams);
    }

    public final void initSizes() {
        this.leftMargin = ScreenUtils.dpToPx(6.0f);
        this.rightMargin = ScreenUtils.dpToPx(6.0f);
        ScreenUtils.dpToPx(4.0f);
        ScreenUtils.dpToPx(0.0f);
        this.picHeight = ScreenUtils.dpToPx(461.0f);
    }

    @Override
    public void setData(List<? extends DySubViewActionBase> list) {
        if (list.isEmpty()) {
            this.setLayoutParams(this.getGoneLayoutParams());
            return;
        }
        super.setData(list);
        BigPicView view = this.picView;
        DySubViewActionBase first = list.get(0);
        // A null first item or missing view data passes a null picture to setPic.
        SubViewData subViewData = first != null ? first.getView() : null;
        view.setPic(subViewData != null ? subViewData.getPic() : null);
        this.setOnClickListener(new HomeItemCommonView.ItemClickListener(this.getClickListener(), list.get(0)));
    }

    public CustomBigPicView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.initSizes();
        this.initPicView();
    }
}
