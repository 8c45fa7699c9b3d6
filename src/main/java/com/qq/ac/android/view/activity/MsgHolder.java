/*
 * A plain RecyclerView holder that only wraps the given item view and adds no behavior of its own.
 */
package com.qq.ac.android.view.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class MsgHolder extends RecyclerView.ViewHolder {
    public MsgHolder(View itemView) {
        super(itemView);
    }
}
