/*
 * RecyclerView holder that keeps the row view it was created with, exposed both as a public field
 * and through a getter.
 */
package com.qq.ac.android.view.activity.comicdetail.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class CatalogMoreHolder extends RecyclerView.ViewHolder {
    public final View view;

    public CatalogMoreHolder(View view) {
        super(view);
        this.view = view;
    }

    public final View getView() {
        return view;
    }

}
