/*
 * Supplies one fixed header view to a multitype RecyclerView adapter, moving that same view into
 * each holder it creates.
 */
package com.qq.ac.android.jectpack.recyclerview;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.drakeet.multitype.ItemViewDelegate;
import com.qq.ac.android.utils.LogUtil;

public final class HeaderDelegate extends ItemViewDelegate<HeaderItem, HeaderViewHolder> {
    public final ViewGroup headerView;

    public HeaderDelegate(ViewGroup headerView) {
        this.headerView = headerView;
    }

    @Override
    public HeaderViewHolder onCreateViewHolder(Context context, ViewGroup parent) {
        // Detach the header from its previous parent before handing it to a new holder
        ViewParent oldParent = headerView.getParent();
        // A View can have only one parent, and adding a view that still has a parent throws, so
        // the header must leave the old parent first.
        if (oldParent instanceof ViewGroup) {
            ((ViewGroup) oldParent).removeView(headerView);
        }

        LogUtil.log("HeaderDelegate", "onCreateViewHolder: " + oldParent);

        return new HeaderViewHolder(headerView);
    }

    @Override
    public void onBindViewHolder(HeaderViewHolder holder, HeaderItem item) {
        // Nothing to bind, since the holder wraps the fixed header view whose content this
        // delegate never changes.
        LogUtil.log("HeaderDelegate", "onBindViewHolder: ");
    }

    @Override
    public long getItemId(HeaderItem item) {
        // HeaderItem's hash is a constant, so every header item gets the same stable id.
        return item.hashCode();
    }
}
