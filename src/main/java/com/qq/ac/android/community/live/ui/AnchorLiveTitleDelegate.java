/*
 * Shows a text header row whose text is an AnchorTitleItem's title. The holder finds the title
 * view once, and each bind only sets its text.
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
import com.qq.ac.android.community.live.data.AnchorTitleItem;

public final class AnchorLiveTitleDelegate extends ItemViewDelegate<AnchorTitleItem, AnchorLiveTitleDelegate.TitleViewHolder> {
    @Override
    public void onBindViewHolder(TitleViewHolder holder, AnchorTitleItem item) {
        // A null title shows as empty text, since TextView treats null as empty.
        holder.getTitle().setText((CharSequence)item.getTitle());
    }

    @Override
    public AnchorLiveTitleDelegate.TitleViewHolder onCreateViewHolder(Context context, ViewGroup parent) {
        // Inflated with attachToRoot false, so RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_anchor_live_title, parent, false);
        return new AnchorLiveTitleDelegate.TitleViewHolder(view);
    }

    public static final class TitleViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public final TextView getTitle() {
            return this.title;
        }

        /**
         * layout_anchor_live_title must contain a TextView with id title, or binding fails.
         */
        public TitleViewHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.title);
            this.title = (TextView)view;
        }
    }
}
