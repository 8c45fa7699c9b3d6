/*
 * Wraps the given item view in a RecyclerView holder and adds nothing else.
 */
package com.qq.ac.android.view.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class MsgDetailHolder extends RecyclerView.ViewHolder {

    public MsgDetailHolder(View itemView) {
        super(itemView);
    }
}
