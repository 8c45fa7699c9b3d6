/*
 * Shows one entry of a rank list: a rank number coloured by its position in the module, a rounded
 * cover, a title with an optional trailing icon, a tip and a description. An empty list hides the
 * card; otherwise the first item is bound. setIsLast must be called before setData, because only
 * setData reads the flag to pick the last item's background and bottom padding. The cover and icon
 * load asynchronously through ImageLoaderHelper.
 */
package com.qq.ac.android.view.uistandard.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.library.imageload.BitmapListener;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.RoundImageView;
import com.qq.ac.android.view.dynamicview.HomeItemCommonView;
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;
import com.qq.ac.android.view.dynamicview.bean.SubViewData;
import com.qq.ac.android.view.themeview.TScanTextView;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class CustomSquarePicRankCardView extends HomeItemCommonView {
    public View cardContentView;
    public RoundImageView coverView;
    public TextView descView;
    /**
     * Marks the final card of the list; it switches the background and adds bottom padding on the
     * next setData.
     */
    public boolean isLast;
    public TextView rankNumText;
    public TextView titleView;
    public TScanTextView tipView;

    public CustomSquarePicRankCardView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater.from(getContext()).inflate(R.layout.custom_square_pic_rank_card_view, this);
        View findViewById = findViewById(R.id.card_content_view);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.card_content_view)");
        this.cardContentView = findViewById;
        View findViewById2 = findViewById(R.id.rank_num_text);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.rank_num_text)");
        this.rankNumText = (TextView) findViewById2;
        View findViewById3 = findViewById(R.id.cover_view);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.cover_view)");
        this.coverView = (RoundImageView) findViewById3;
        View findViewById4 = findViewById(R.id.title);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(R.id.title)");
        this.titleView = (TextView) findViewById4;
        View findViewById5 = findViewById(R.id.desc);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(R.id.desc)");
        this.descView = (TextView) findViewById5;
        View findViewById6 = findViewById(R.id.tip);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(R.id.tip)");
        this.tipView = (TScanTextView) findViewById6;
        // Cover corners are rounded with a 6dp radius.
        this.coverView.setBorderRadiusInDP(6);
    }

    /**
     * Takes effect only on the next setData call, which is where the flag is read.
     */
    public final void setIsLast(boolean isLast) {
        this.isLast = isLast;
    }

    @Override
    public void setData(List<? extends DySubViewActionBase> list) {
        String pic;
        String title;
        Intrinsics.checkNotNullParameter(list, "dataList");
        super.setData(list);
        // Returns before get(0), so an empty list is handled without an exception.
        if (list.isEmpty()) {
            setLayoutParams(getGoneLayoutParams());
            return;
        }
        // Restores normal params, so a card hidden by an earlier empty list becomes visible again.
        setLayoutParams(getNormalLayoutParams());
        DySubViewActionBase dySubViewActionBase = list.get(0);
        // Position 0 uses the product default colour, 1 blue, 2 yellow, and every later position
        // grey.
        int indexInModule = getIndexInModule();
        if (indexInModule != 0) {
            if (indexInModule != 1) {
                if (indexInModule != 2) {
                    this.rankNumText.setTextColor(Color.parseColor("#B1B1B1"));
                } else {
                    this.rankNumText.setTextColor(getResources().getColor(R.color.support_color_yellow_ffcf25));
                }
            } else {
                this.rankNumText.setTextColor(getResources().getColor(R.color.text_color_blue));
            }
        } else {
            this.rankNumText.setTextColor(getResources().getColor(R.color.product_color_default));
        }
        // Ranks below 10 are shown with a leading zero
        if (getIndexInModule() < 9) {
            // Index 3 shows "04"; index 9 fails the test and shows "10".
            this.rankNumText.setText(Intrinsics.stringPlus("0", Integer.valueOf(getIndexInModule() + 1)));
        } else {
            this.rankNumText.setText(String.valueOf(getIndexInModule() + 1));
        }
        ImageLoaderHelper imageLoaderHelper = ImageLoaderHelper.getDefault();
        Context context = getContext();
        String tip = null;
        SubViewData view = dySubViewActionBase.getView();
        if (view != null) {
            pic = view.getPic();
        } else {
            pic = null;
        }
        imageLoaderHelper.loadImage(context, pic, this.coverView);
        TextView textView = this.titleView;
        SubViewData view2 = dySubViewActionBase.getView();
        if (view2 != null) {
            title = view2.getTitle();
        } else {
            title = null;
        }
        textView.setText(title);
        // Clears the previous icon first, so a card bound again does not keep an earlier item's
        // icon; if the new load fails, the title stays without one.
        this.titleView.setCompoundDrawables(null, null, null, null);
        SubViewData view3 = dySubViewActionBase.getView();
        // The tip is shown only when non-empty; otherwise it is gone and takes no space.
        if (!TextUtils.isEmpty(view3 == null ? null : view3.getTip())) {
            this.tipView.setVisibility(View.VISIBLE);
            TScanTextView tScanTextView = this.tipView;
            SubViewData view4 = dySubViewActionBase.getView();
            if (view4 != null) {
                tip = view4.getTip();
            }
            tScanTextView.setText(tip);
        } else {
            this.tipView.setVisibility(View.GONE);
        }
        TextView textView2 = this.descView;
        SubViewData view5 = dySubViewActionBase.getView();
        textView2.setText(view5 == null ? null : view5.getDescription());
        ImageLoaderHelper imageLoaderHelper2 = ImageLoaderHelper.getDefault();
        Context context2 = getContext();
        SubViewData view6 = dySubViewActionBase.getView();
        // The icon is shown to the right of the title once loaded
        imageLoaderHelper2.loadBitmap(context2, view6 == null ? null : view6.getIcon(), new BitmapListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(CustomSquarePicRankCardView.this.getResources(), bitmap);
                // The icon is drawn as a 16dp square with 3dp of padding between it and the title
                // text.
                bitmapDrawable.setBounds(0, 0, ScreenUtils.dpToPx(16.0f), ScreenUtils.dpToPx(16.0f));
                CustomSquarePicRankCardView.this.titleView.setCompoundDrawablePadding(ScreenUtils.dpToPx(3.0f));
                CustomSquarePicRankCardView.this.titleView.setCompoundDrawables(null, null, bitmapDrawable, null);
            }

            @Override
            public void onError(String message) {
            }
        });
        // The last card gets its own background and 20dp of bottom padding; other cards reset to
        // zero padding, so a card that was last before does not keep the extra space.
        if (this.isLast) {
            this.cardContentView.setBackgroundResource(R.drawable.bg_home_special_rank_last_item);
            this.cardContentView.setPadding(0, 0, 0, ScreenUtils.dpToPx(20.0f));
        } else {
            this.cardContentView.setBackgroundResource(R.drawable.bg_home_special_rank_item);
            this.cardContentView.setPadding(0, 0, 0, 0);
        }
        // The whole card is clickable and reports the first item.
        setOnClickListener(new HomeItemCommonView.ItemClickListener(getClickListener(), dySubViewActionBase));
    }
}
