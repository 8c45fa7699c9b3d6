/*
 * Holder base for group head rows, bound with the group's expanded flag.
 */
package com.qq.ac.android.view.expand.recyclerview;

import android.view.View;

/**
 *
 * RecyclerView 树形structure
 */
public abstract class HeadHolder<H> extends BindDataHolder<H> {

    public HeadHolder(View itemView) {
        super(itemView);
    }


}
