/*
 * Shows the first item of a module's list as a picture-only banner with rounded top corners, as
 * wide as the screen minus 12dp on each side. The constructors call initMargins before initView,
 * since the banner's layout params use itemWidth and the margins. setData stores the list through
 * the base class, gives the banner the picture with an empty title and makes the card clickable
 * for that item. Unlike the horizon card, it has no bottom margin.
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

public final class CustomSmallPicView extends HomeItemCommonView {
    public int itemWidth;
    public CustomSmallBannerView picView;
    /**
     * Top margin from home_card_top_margin; there is no bottom margin.
     */
    public int topMargin;
    public int leftMargin;
    public int rightMargin;

    public CustomSmallPicView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        initMargins();
        initView();
    }

    /**
     * Clears children and builds a new banner whose top corners are rounded with a 13dp radius.
     * Corner type and radius are set before the banner is added with a fixed width and wrapped
     * height.
     */
    public final void initView() {
        removeAllViews();
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        CustomSmallBannerView customSmallBannerView = new CustomSmallBannerView(context);
        this.picView = customSmallBannerView;
        if (customSmallBannerView != null) {
            customSmallBannerView.setCorner(CustomSmallBannerView.CornerType.top);
            CustomSmallBannerView customSmallBannerView2 = this.picView;
            if (customSmallBannerView2 != null) {
                customSmallBannerView2.setCornerRadiusInDP(13);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.itemWidth, -2);
                layoutParams.topMargin = this.topMargin;
                layoutParams.leftMargin = this.leftMargin;
                layoutParams.rightMargin = this.rightMargin;
                CustomSmallBannerView customSmallBannerView3 = this.picView;
                if (customSmallBannerView3 != null) {
                    addView(customSmallBannerView3, layoutParams);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mContentView");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mContentView");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mContentView");
            throw null;
        }
    }

    /**
     * Real screen width minus both side margins; at 3x density with 12dp margins, 1080 − 36 − 36 =
     * 1008 px.
     */
    public final float getContentWidth() {
        return (ScreenUtils.getRealScreenWidth() - this.leftMargin) - this.rightMargin;
    }

    /**
     * itemWidth must come after the side margins, because getContentWidth reads them.
     */
    public final void initMargins() {
        this.topMargin = (int) getResources().getDimension(R.dimen.home_card_top_margin);
        this.leftMargin = ScreenUtils.dpToPxWithContext(getContext(), 12.0f);
        this.rightMargin = ScreenUtils.dpToPxWithContext(getContext(), 12.0f);
        this.itemWidth = (int) getContentWidth();
    }

    public CustomSmallPicView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        initMargins();
        initView();
    }

    /**
     * The list must be non-empty, since get(0) throws otherwise. The title is always the empty
     * string, so only the picture is shown.
     */
    @Override
    public void setData(List<? extends DySubViewActionBase> list) {
        String pic;
        Intrinsics.checkNotNullParameter(list, "dataList");
        super.setData(list);
        DySubViewActionBase dySubViewActionBase = list.get(0);
        CustomSmallBannerView customSmallBannerView = this.picView;
        if (customSmallBannerView != null) {
            if (customSmallBannerView != null) {
                SubViewData view = dySubViewActionBase.getView();
                if (view != null) {
                    pic = view.getPic();
                } else {
                    pic = null;
                }
                // A missing view data object or a null picture both end up as an empty string.
                if (pic == null) {
                    pic = "";
                }
                customSmallBannerView.setMsg(pic, "");
            }
            // The click listener goes on this whole card and carries the first item.
            setOnClickListener(new HomeItemCommonView.ItemClickListener(getClickListener(), dySubViewActionBase));
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mContentView");
        throw null;
    }
}
