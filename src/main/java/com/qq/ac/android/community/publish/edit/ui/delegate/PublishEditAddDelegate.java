/*
 * Renders the add-media tile in a RecyclerView as a square ImageView of itemSize pixels. Clicks go
 * to the listener handed to the superclass.
 */
package com.qq.ac.android.community.publish.edit.ui.delegate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.R;
import com.qq.ac.android.album.data.PlaceholderMediaEntry;
import com.qq.ac.android.thirdlibs.multitype.ItemViewClickDelegate;

public final class PublishEditAddDelegate extends ItemViewClickDelegate<PlaceholderMediaEntry, PublishEditAddDelegate.PublishEditAddHolder> {

    public final int itemSize;

    public PublishEditAddDelegate(int itemSize, OnItemClickListener<PlaceholderMediaEntry> onItemClickListener) {
        super(onItemClickListener);
        this.itemSize = itemSize;
    }

    /**
     * The id depends only on the placeholder's type, so placeholders of the same type share one
     * stable id. For example, type 0 gives "0".hashCode() = 48.
     */
    @Override
    public long getItemId(PlaceholderMediaEntry entry) {
        return String.valueOf(entry.getType()).hashCode();
    }

    @Override
    public PublishEditAddHolder onCreateViewHolder(Context context, ViewGroup viewGroup) {
        ImageView imageView = new ImageView(context);
        int size = this.itemSize;
        // RecyclerView.LayoutParams are used because this ImageView is the item's root view.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setImageResource(R.drawable.publish_album_add);
        return new PublishEditAddHolder(imageView);
    }

    public static final class PublishEditAddHolder extends RecyclerView.ViewHolder {
        public PublishEditAddHolder(View view) {
            super(view);
        }
    }
}
