/*
 * Renders the trailing "more" row of the follow list; tapping anywhere on it calls the shared
 * listener's onLoginClick. The row shows no item-specific data, so binding only attaches the click
 * handler.
 */
package com.qq.ac.android.community.live.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewDelegate;
import com.qq.ac.android.R;
import com.qq.ac.android.community.live.data.AnchorMoreItem;

import org.jetbrains.annotations.NotNull;

public final class FollowMoreDelegate extends ItemViewDelegate<AnchorMoreItem, FollowMoreDelegate.MoreViewHolder> {

    public LiveFollowAnchorActivity.OnLiveFollowClickListener clickListener;

    public FollowMoreDelegate(@NotNull LiveFollowAnchorActivity.OnLiveFollowClickListener onLiveFollowClickListener) {
        clickListener = onLiveFollowClickListener;
    }

    @NotNull
    public final LiveFollowAnchorActivity.OnLiveFollowClickListener getClickListener() {
        return clickListener;
    }

    @NotNull
    @Override
    public FollowMoreDelegate.MoreViewHolder onCreateViewHolder(@NotNull Context context, @NotNull ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_live_more, parent, false);
        return new MoreViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NotNull FollowMoreDelegate.MoreViewHolder holder,
                                 @NotNull AnchorMoreItem item) {

        // Set again on each bind because recycled holders are rebound; the item itself is not
        // read.
        holder.itemView.setOnClickListener(view -> FollowMoreDelegate.this.getClickListener().onLoginClick());

    }

    public static final class MoreViewHolder extends RecyclerView.ViewHolder {

        public MoreViewHolder(@NotNull View itemView) {
            super(itemView);
            // Throws ClassCastException if the layout's more view is not a TextView.
            View findViewById = itemView.findViewById(R.id.more);
            TextView moreView = (TextView) findViewById;
        }
    }
}
