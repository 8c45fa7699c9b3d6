/*
 * Holder base for child rows; the adapter also passes each child's first and last flags.
 */
package com.qq.ac.android.view.expand.recyclerview;

import android.view.View;

/**
 *
 * RecyclerView 树形structure
 */
public abstract class ChildHolder<C> extends BindDataHolder<C> {

    public ChildHolder(View itemView) {
        super(itemView);
    }

}
