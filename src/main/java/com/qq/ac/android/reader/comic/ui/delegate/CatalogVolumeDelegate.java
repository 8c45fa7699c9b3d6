/*
 * Renders a volume heading row in the chapter catalog. A new holder inflates the volume layout and
 * caches its title text view. Each bind writes the title of the item's volume info into that view.
 */
package com.qq.ac.android.reader.comic.ui.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewDelegate;
import com.qq.ac.android.R;
import com.qq.ac.android.reader.comic.data.CatalogVolumeItem;

public final class CatalogVolumeDelegate extends ItemViewDelegate<CatalogVolumeItem,
        CatalogVolumeDelegate.CatalogVolumeViewHolder> {

    public static final class CatalogVolumeViewHolder extends RecyclerView.ViewHolder {
        public final TextView volumeTitleView;

        public CatalogVolumeViewHolder(View itemView) {
            super(itemView);
            // Found once per holder. The cast assumes tv_volume_title is a TextView.
            View findViewById = itemView.findViewById(R.id.tv_volume_title);
            this.volumeTitleView = (TextView) findViewById;
        }

        public final TextView getVolumeTitleView() {
            return volumeTitleView;
        }

    }

    @Override
    public CatalogVolumeViewHolder onCreateViewHolder(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_menu_chapter_volume, parent, false);
        return new CatalogVolumeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CatalogVolumeViewHolder holder, CatalogVolumeItem item) {
        // The item's volume info must be non-null, or binding throws.
        holder.getVolumeTitleView().setText(item.getComicVolumeInfo().getTitle());
    }
}
