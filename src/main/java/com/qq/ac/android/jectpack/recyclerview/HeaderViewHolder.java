/*
 * Wraps the shared header view as a RecyclerView holder that keeps no state of its own.
 */
package com.qq.ac.android.jectpack.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class HeaderViewHolder extends RecyclerView.ViewHolder {
    public HeaderViewHolder(View headerView) {
        super(headerView);
    }
}
