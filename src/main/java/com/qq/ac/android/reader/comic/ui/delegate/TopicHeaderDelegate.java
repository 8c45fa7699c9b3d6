/*
 * Supplies the header row of a comic topic section by inflating a fixed layout. Binding is empty,
 * since the header shows no per-item data, and the item type only selects this delegate.
 */
package com.qq.ac.android.reader.comic.ui.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewDelegate;
import com.qq.ac.android.R;
import com.qq.ac.android.reader.comic.data.TopicHeaderItem;

/**
 * 漫画词条头部
 */
public final class TopicHeaderDelegate extends
        ItemViewDelegate<TopicHeaderItem, TopicHeaderDelegate.TopicHeaderHolder> {
    @Override
    public TopicHeaderHolder onCreateViewHolder(Context context,
                                                ViewGroup parent) {
        // Passing parent with attachToRoot false resolves the layout params against the
        // RecyclerView but leaves attaching the row to it.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_comic_reader_topic_header, parent, false);
        return new TopicHeaderHolder(view);
    }

    @Override
    public void onBindViewHolder(TopicHeaderHolder holder,
                                 TopicHeaderItem item) {
    }

    public static final class TopicHeaderHolder extends RecyclerView.ViewHolder {
        public TopicHeaderHolder(View itemView) {
            super(itemView);
        }
    }
}
