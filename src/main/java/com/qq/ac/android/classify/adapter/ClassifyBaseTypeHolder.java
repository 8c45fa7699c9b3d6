/*
 * Base holder whose click handler reports the clicked view, the adapter's type and the holder's
 * current adapter position to the adapter's itemClickListener, which must be set before any click
 * arrives.
 */
package com.qq.ac.android.classify.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ClassifyBaseTypeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ClassifyBaseTypeHolder(View itemView) {
        super(itemView);
    }

    public abstract ClassifyBaseTypeAdapter<? extends ClassifyBaseTypeHolder> getAdapter();

    @Override
    public void onClick(View v) {
        getAdapter().itemClickListener.onItemClick(v, getAdapter().getType(), getAdapterPosition());
    }
}
