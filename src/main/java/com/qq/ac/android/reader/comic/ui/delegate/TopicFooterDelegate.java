/*
 * Supplies the footer row of a comic topic section by inflating a fixed layout. Binding does
 * nothing, since the footer shows no per-item data, and the item type only selects this delegate.
 */
package com.qq.ac.android.reader.comic.ui.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewDelegate;
import com.qq.ac.android.R;
import com.qq.ac.android.reader.comic.data.TopicFooterItem;

/**
 * 漫画词条底部
 */
public final class TopicFooterDelegate extends
        ItemViewDelegate<TopicFooterItem, TopicFooterDelegate.TopicFooterHolder> {
    @Override
    public TopicFooterHolder onCreateViewHolder(Context context,
                                                ViewGroup parent) {
        // Passing parent with attachToRoot false resolves the layout params against the
        // RecyclerView but leaves attaching the row to it.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_comic_reader_topic_footer, parent, false);
        return new TopicFooterHolder(view);
    }

    @Override
    public void onBindViewHolder(TopicFooterHolder holder,
                                 TopicFooterItem item) {

    }

    public static final class TopicFooterHolder extends RecyclerView.ViewHolder {
        public TopicFooterHolder(View itemView) {
            super(itemView);
        }
    }
}
