/*
 * Shows an EmptyItem in a multitype RecyclerView list as an EmptyView carrying the item's tip
 * text. onCreateViewHolder inflates layout_live_empty and keeps the EmptyView in the holder;
 * onBindViewHolder then only pushes the tips, so each bind updates the text without touching the
 * layout.
 */
package com.qq.ac.android.community.live.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewDelegate;
import com.qq.ac.android.R;
import com.qq.ac.android.community.live.data.EmptyItem;
import com.qq.ac.android.view.EmptyView;

import org.jetbrains.annotations.NotNull;

public final class LiveEmptyDelegate
        extends ItemViewDelegate<EmptyItem, LiveEmptyDelegate.EmptyViewHolder> {

    @Override
    public void onBindViewHolder(@NotNull EmptyViewHolder holder, @NotNull EmptyItem item) {
        // Only the tips change between binds; anything else the EmptyView shows comes from its
        // layout.
        holder.getEmptyView().setTips(item.getTips());
    }

    @NonNull
    @Override
    public EmptyViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_live_empty, parent, false);
        return new EmptyViewHolder(view);
    }

    public static final class EmptyViewHolder extends RecyclerView.ViewHolder {

        @NotNull
        public final EmptyView emptyView;

        /**
         * If the empty_view id in the layout belongs to a view of another type, the cast throws
         * when the holder is created.
         */
        public EmptyViewHolder(@NotNull View itemView) {
            super(itemView);
            View emptyView = itemView.findViewById(R.id.empty_view);
            this.emptyView = (EmptyView) emptyView;
        }

        @NotNull
        public final EmptyView getEmptyView() {
            return emptyView;
        }
    }
}
