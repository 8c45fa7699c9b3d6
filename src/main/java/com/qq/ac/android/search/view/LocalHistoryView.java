/*
 * Compound row for one local search history entry. Both constructors inflate the history item
 * layout into this LinearLayout and cache its title text and remove icon. setTitle and
 * setOnRemoveListener then act on those cached views, and each does nothing if the layout lacked
 * that view.
 */
package com.qq.ac.android.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.ac.android.R;

public final class LocalHistoryView extends LinearLayout {
    public TextView titleView;
    public ImageView removeView;

    public LocalHistoryView(Context context) {
        super(context);
        // Inflating with this as root attaches the layout's views as children, which is what lets
        // findViewById below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_search_history_item, this);
        this.titleView = (TextView) findViewById(R.id.title);
        this.removeView = (ImageView) findViewById(R.id.remove);
    }

    public final void setTitle(String str) {
        TextView textView = this.titleView;
        if (textView != null) {
            textView.setText(str);
        }
    }

    /**
     * Only taps on the remove icon reach this listener, not taps on the rest of the row.
     */
    public final void setOnRemoveListener(View.OnClickListener onClickListener) {
        ImageView imageView = this.removeView;
        if (imageView != null) {
            imageView.setOnClickListener(onClickListener);
        }
    }

    /**
     * Same setup as the one-argument constructor; LayoutInflater calls this form when the view is
     * declared in XML.
     */
    public LocalHistoryView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_search_history_item, this);
        this.titleView = (TextView) findViewById(R.id.title);
        this.removeView = (ImageView) findViewById(R.id.remove);
    }
}
