/*
 * Adapts a VerticalGrid cover cell for a rank list: it fixes the cell width, hides the message
 * text and lifts the corner subscript icon. Every adjustment happens once in the constructor, so
 * recycled holders keep them.
 */
package com.qq.ac.android.view.activity.comicdetail.holder;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.uistandard.covergrid.VerticalGrid;

public final class ComicDetailRankHolder extends RecyclerView.ViewHolder {
    public final VerticalGrid grid;
    public ViewTreeObserver.OnDrawListener drawListener;

    public ComicDetailRankHolder(VerticalGrid view) {
        super(view);
        this.grid = view;
        // 尺寸适配
        view.setWidth(ScreenUtils.dpToPx(131.5f));

        // The grid may have no message view, so the message is hidden only when it is present.
        TextView msg = view.getMsg();
        if (msg != null) {
            msg.setVisibility(View.GONE);
        }

        ImageView rSubscrip = view.getRSubscrip();
        ViewGroup.LayoutParams layoutParams = rSubscrip != null ? rSubscrip.getLayoutParams() : null;
        ViewGroup.MarginLayoutParams marginParams = layoutParams instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) layoutParams) : null;
        if (marginParams != null) {
            // A negative top margin of 4 dp, converted to pixels, shifts the subscript icon upward
            // from its normal position.
            marginParams.topMargin = ScreenUtils.dpToPx(-4f);
        }
        ImageView rSubscripView = view.getRSubscrip();
        if (rSubscripView != null) {
            rSubscripView.setLayoutParams(marginParams);
        }
    }

    public final VerticalGrid getGrid() {
        return grid;
    }

}
