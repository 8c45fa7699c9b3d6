/*
 * Base RecyclerView adapter that holds an optional header view and footer view and checks
 * positions for them. It creates and binds no items itself and reports zero items, so a subclass
 * must supply those. wrapView detaches a view from any current parent before wrapping it in a
 * ViewHolder, because an Android view can have only one parent.
 */
package com.qq.ac.android.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.view.payload.PayLoadAdapter;

public class HeaderAndFooterAdapter extends PayLoadAdapter {

    public View headerView;
    public View footerView;

    public void setFooterView(View view) {
        footerView = view;
    }

    public void setHeaderView(View view) {
        headerView = view;
    }

    public RecyclerView.ViewHolder wrapView(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public boolean hasHeader() {
        return headerView != null;
    }

    public boolean isHeaderPosition(int position) {
        return headerView != null && position == 0;
    }

    public boolean isFooterPosition(int position) {
        // Relies on getItemCount. With this class's count of 0 the footer position is -1 and never
        // matches, so a subclass's count must include the footer.
        return footerView != null && position == (getItemCount() - 1);
    }

    public class FooterHolder extends RecyclerView.ViewHolder {
        protected FooterHolder() {
            super(null);
        }
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {
        protected HeaderHolder() {
            super(null);
        }
    }
}
