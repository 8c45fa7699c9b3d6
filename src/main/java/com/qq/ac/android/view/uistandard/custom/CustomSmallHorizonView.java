/*
 * Shows only the first item of a module's list as one banner card with a picture and title,
 * spanning the screen width minus 12dp on each side. The constructors call initMargins before
 * initView, because the banner's layout params use the margins and itemWidth computed there.
 * setData stores the list through the base class, fills the banner and makes the whole card
 * clickable for that first item.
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
import com.qq.ac.android.view.uistandard.covergrid.CustomSmallBannerView;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class CustomSmallHorizonView extends HomeItemCommonView {
    public CustomSmallBannerView bannerView;
    public int bottomMargin;
    /**
     * Banner width in pixels, derived from the screen width and the side margins in initMargins.
     */
    public int itemWidth;
    public int leftMargin;
    public int rightMargin;
    public int topMargin;

    public CustomSmallHorizonView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        initMargins();
        initView();
    }

    public final void initView() {
        // Clears existing children, so a rebuild leaves exactly one banner.
        removeAllViews();
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        CustomSmallBannerView customSmallBannerView = new CustomSmallBannerView(context);
        this.bannerView = customSmallBannerView;
        // Fixed width of itemWidth and a wrapped height (-2), with all four margins applied.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.itemWidth, -2);
        layoutParams.topMargin = this.topMargin;
        layoutParams.leftMargin = this.leftMargin;
        layoutParams.bottomMargin = this.bottomMargin;
        layoutParams.rightMargin = this.rightMargin;
        if (customSmallBannerView != null) {
            addView(customSmallBannerView, layoutParams);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mContentView");
            throw null;
        }
    }

    /**
     * Real screen width minus both side margins, e.g. 1080 − 36 − 36 = 1008 px at 3x density.
     */
    public final float getContentWidth() {
        return (ScreenUtils.getRealScreenWidth() - this.leftMargin) - this.rightMargin;
    }

    /**
     * itemWidth is computed last because getContentWidth reads the left and right margins set just
     * above.
     */
    public final void initMargins() {
        this.topMargin = (int) getResources().getDimension(R.dimen.home_card_top_margin);
        this.leftMargin = ScreenUtils.dpToPxWithContext(getContext(), 12.0f);
        this.rightMargin = ScreenUtils.dpToPxWithContext(getContext(), 12.0f);
        this.bottomMargin = (int) getResources().getDimension(R.dimen.home_card_bottom_margin);
        this.itemWidth = (int) getContentWidth();
    }

    public CustomSmallHorizonView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        initMargins();
        initView();
    }

    /**
     * Only list.get(0) is shown, so the list must not be empty: an empty list throws from get(0)
     * after it has already been passed to super.setData.
     */
    @Override
    public void setData(List<? extends DySubViewActionBase> list) {
        String pic;
        Intrinsics.checkNotNullParameter(list, "dataList");
        super.setData(list);
        DySubViewActionBase dySubViewActionBase = list.get(0);
        CustomSmallBannerView customSmallBannerView = this.bannerView;
        if (customSmallBannerView != null) {
            if (customSmallBannerView != null) {
                SubViewData view = dySubViewActionBase.getView();
                // A missing view data object or picture becomes an empty string, while the title
                // is passed as null when absent.
                if (view == null || (pic = view.getPic()) == null) {
                    pic = "";
                }
                SubViewData viewData = dySubViewActionBase.getView();
                customSmallBannerView.setMsg(pic, viewData != null ? viewData.getTitle() : null);
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mContentView");
            throw null;
        }
        // The click listener is set on this whole card, not on the banner child.
        setOnClickListener(new HomeItemCommonView.ItemClickListener(getClickListener(), dySubViewActionBase));
    }
}
