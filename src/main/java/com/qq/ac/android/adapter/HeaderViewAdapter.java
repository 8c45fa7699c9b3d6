package com.qq.ac.android.adapter;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * List adapter of a CustomListView that shows one status row (loading, empty or error) until its
 * content arrives. state: 0 loading, 1 empty, 2 error, 3 content.
 */
public abstract class HeaderViewAdapter extends BaseAdapter {
    public int state = 0;
    public String emptyMessage;
    public View stateView;
    public View transparentView;
    public LinearLayout loadingView;
    public LinearLayout emptyView;
    public LinearLayout errorView;
    public TextView emptyText;

    public void setState(int state) {
        this.state = state;
        notifyDataSetChanged();
    }

    public void setEmptyMessage(String emptyMessage) {
        this.emptyMessage = emptyMessage;
    }
}
