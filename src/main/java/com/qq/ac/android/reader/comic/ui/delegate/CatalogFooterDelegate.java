/*
 * Renders the footer row of the chapter catalog. A new holder inflates the footer layout and looks
 * up its chapter-count text view once. Each bind writes the item's footer title into that view.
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
import com.qq.ac.android.reader.comic.data.CatalogFooterItem;

public final class CatalogFooterDelegate extends ItemViewDelegate<CatalogFooterItem,
        CatalogFooterDelegate.CatalogFooterViewHolder> {

    public static final class CatalogFooterViewHolder extends RecyclerView.ViewHolder {
        public final TextView chapterCountView;

        public CatalogFooterViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder so binds do not search the view tree again. The cast
            // assumes chapter_count is a TextView.
            View findViewById = itemView.findViewById(R.id.chapter_count);
            this.chapterCountView = (TextView) findViewById;
        }

        public final TextView getChapterCountView() {
            return chapterCountView;
        }

    }

    @Override
    public CatalogFooterViewHolder onCreateViewHolder(Context context, ViewGroup parent) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself, while the parent
        // still supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_menu_chapter_footer, parent, false);
        return new CatalogFooterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CatalogFooterViewHolder holder, CatalogFooterItem item) {
        holder.getChapterCountView().setText(item.getFooterTitle());
    }
}
