/*
 * Binds a row for an anchor who is not live: a round avatar and a name taken from the item's info
 * view, plus a tap that reports the anchor to the follow-page listener. onCreateViewHolder
 * inflates the row and caches its two views in UnLiveViewHolder. onBindViewHolder fills them on
 * each bind and falls back to empty strings whenever the info, its view or a field is null.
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
import com.qq.ac.android.community.live.data.NonLiveAnchorItem;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.view.RoundImageView;

import org.jetbrains.annotations.NotNull;

/**
 * 未开播主播项
 */
public final class AnchorUnLiveDelegate extends ItemViewDelegate<NonLiveAnchorItem, AnchorUnLiveDelegate.UnLiveViewHolder> {

    /**
     * Supplied at construction and used for the click of every row this delegate binds.
     */
    public LiveFollowAnchorActivity.OnLiveFollowClickListener clickListener;

    public AnchorUnLiveDelegate(@NotNull LiveFollowAnchorActivity.OnLiveFollowClickListener onLiveFollowClickListener) {
        clickListener = onLiveFollowClickListener;
    }

    @NotNull
    public final LiveFollowAnchorActivity.OnLiveFollowClickListener getClickListener() {
        return clickListener;
    }

    @NotNull
    @Override
    public UnLiveViewHolder onCreateViewHolder(@NotNull Context context, @NotNull ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_unlive_anchor_item, parent, false);
        return new UnLiveViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NotNull AnchorUnLiveDelegate.UnLiveViewHolder holder,
                                 @NotNull NonLiveAnchorItem item) {
        // An empty URL is passed when info, view or pic is null, so the loader always receives a
        // non-null string.
        ImageLoaderHelper.getDefault().loadImage(holder.itemView.getContext(),
                item.getInfo() == null || item.getInfo().getView() == null || item.getInfo().getView().getPic() == null ? "" :
                        item.getInfo().getView().getPic(), holder.getHeadPic());
        TextView tvAuthor = holder.getAuthorName();
        tvAuthor.setText(item.getInfo() == null || item.getInfo().getView() == null ? "" : (item.getInfo().getView().getTitle() != null ? item.getInfo().getView().getTitle() : ""));
        // The click passes item.getInfo() as it is, which can be null when the row has no info.
        holder.itemView.setOnClickListener(v -> getClickListener().onItemClick(item.getInfo()));
    }

    public final static class UnLiveViewHolder extends RecyclerView.ViewHolder {

        @NotNull
        public final RoundImageView headPic;
        @NotNull
        public final TextView authorName;

        public UnLiveViewHolder(@NotNull View itemView) {
            super(itemView);
            // These casts throw ClassCastException if the layout's head_pic or author_name views
            // are of other types.
            View findViewById = itemView.findViewById(R.id.head_pic);
            this.headPic = (RoundImageView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.author_name);
            this.authorName = (TextView) findViewById2;
        }

        @NotNull
        public final TextView getAuthorName() {
            return this.authorName;
        }

        @NotNull
        public final RoundImageView getHeadPic() {
            return this.headPic;
        }
    }
}
