/*
 * Wraps an item view for RecyclerView adapters and exposes the same view again through a public
 * final field and a getter.
 */
package com.qq.ac.android.library.common;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class CommonViewHolder extends RecyclerView.ViewHolder {
    public final View rootView;

    public CommonViewHolder(View root) {
        super(root);
        this.rootView = root;
    }

    public final View getRootView() {
        return rootView;
    }
}
