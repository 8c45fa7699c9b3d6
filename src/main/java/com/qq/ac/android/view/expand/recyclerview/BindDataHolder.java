/*
 * Base RecyclerView holder that subclasses fill in through bindData, which receives the item, its
 * adapter position, a state flag and first and last markers.
 */
package com.qq.ac.android.view.expand.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 *
 * RecyclerView 树形structure
 */
public abstract class BindDataHolder<B> extends RecyclerView.ViewHolder {

    public BindDataHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindData(B b, boolean isHead, int position, boolean isFirst, boolean isLast);
}
