/*
 * Header for a special rank module. It inflates custom_special_rank_pic_header_view into itself
 * and, after the base class has stored the data, puts the data's title and description into two
 * text views.
 */
package com.qq.ac.android.view.uistandard.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.view.dynamicview.HomeItemOperationView;
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData;
import com.qq.ac.android.view.dynamicview.bean.SubViewData;

import kotlin.jvm.internal.Intrinsics;

public final class CustomSpecialRankHeaderView extends HomeItemOperationView {
    public final TextView descView;
    public final TextView titleView;

    public CustomSpecialRankHeaderView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        // The layout is attached to this view as its root, so title and desc must exist in it;
        // otherwise the null checks below throw during construction.
        LayoutInflater.from(getContext()).inflate(R.layout.custom_special_rank_pic_header_view, this);
        View findViewById = findViewById(R.id.title);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.title)");
        this.titleView = (TextView) findViewById;
        View findViewById2 = findViewById(R.id.desc);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.desc)");
        this.descView = (TextView) findViewById2;
    }

    @Override
    public void setData(DynamicViewData dynamicViewData) {
        String title;
        String description;
        Intrinsics.checkNotNullParameter(dynamicViewData, "data");
        super.setData(dynamicViewData);
        TextView titleTextView = this.titleView;
        SubViewData titleData = dynamicViewData.getView();
        if (titleData != null) {
            title = titleData.getTitle();
        } else {
            title = null;
        }
        titleTextView.setText(title);
        TextView descTextView = this.descView;
        SubViewData descData = dynamicViewData.getView();
        if (descData != null) {
            description = descData.getDescription();
        } else {
            description = null;
        }
        descTextView.setText(description);
    }
}
