/*
 * Binds a RecommendTitleItem to a single TextView heading in a multitype RecyclerView list. The
 * holder looks up tv_title once in the inflated layout_live_title, and each bind only replaces
 * that view's text with the item's title.
 */
package com.qq.ac.android.community.live.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewDelegate;
import com.qq.ac.android.R;
import com.qq.ac.android.community.live.data.RecommendTitleItem;

import org.jetbrains.annotations.NotNull;

public final class LiveTitleDelegate
        extends ItemViewDelegate<RecommendTitleItem, LiveTitleDelegate.TitleViewHolder> {

    @Override
    public void onBindViewHolder(@NotNull TitleViewHolder holder, @NotNull RecommendTitleItem item) {
        // The text is set on every bind, so a recycled holder never keeps a previous item's title.
        holder.getTitleView().setText(item.getTitle());
    }

    @NonNull
    @Override
    public TitleViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_live_title, parent, false);
        return new TitleViewHolder(view);
    }

    /**
     * Keeps the title view so binds skip findViewById; if tv_title is not a TextView, the
     * constructor's cast throws.
     */
    public static final class TitleViewHolder extends RecyclerView.ViewHolder {

        @NotNull
        public final TextView titleView;

        public TitleViewHolder(@NotNull View itemView) {
            super(itemView);
            View tvTitle = itemView.findViewById(R.id.tv_title);
            titleView = (TextView) tvTitle;
        }

        @NotNull
        public final TextView getTitleView() {
            return titleView;
        }
    }
}
