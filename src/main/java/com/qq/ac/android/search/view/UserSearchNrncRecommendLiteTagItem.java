/*
 * Single-title recommendation tag item. Both constructors inflate the tag recommend layout into
 * this ConstraintLayout and cache its title TextView, which setTitle then writes to.
 */
package com.qq.ac.android.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qq.ac.android.R;

public final class UserSearchNrncRecommendLiteTagItem extends ConstraintLayout {
    public TextView titleView;

    public UserSearchNrncRecommendLiteTagItem(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_search_nrnc_recommend_lite_tag, this);
        this.titleView = (TextView) findViewById(R.id.title);
    }

    /**
     * Does nothing when the inflated layout had no view with id title.
     */
    public final void setTitle(String str) {
        TextView textView = this.titleView;
        if (textView != null) {
            textView.setText(str);
        }
    }

    public UserSearchNrncRecommendLiteTagItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_search_nrnc_recommend_lite_tag, this);
        this.titleView = (TextView) findViewById(R.id.title);
    }
}
