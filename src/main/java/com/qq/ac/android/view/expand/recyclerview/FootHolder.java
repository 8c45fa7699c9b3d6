/*
 * Holder base for group foot rows, bound with the group's expanded flag.
 */
package com.qq.ac.android.view.expand.recyclerview;

import android.view.View;

/**
 *
 * RecyclerView 树形structure
 */
public abstract class FootHolder<F> extends BindDataHolder<F> {

    public FootHolder(View itemView) {
        super(itemView);
    }

}
