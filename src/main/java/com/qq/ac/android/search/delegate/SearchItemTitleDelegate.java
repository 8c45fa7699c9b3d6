/*
 * Renders SearchTitleItem entries in a multitype RecyclerView list as one title text row.
 * onCreateViewHolder inflates the search title layout and wraps it in a holder that caches the
 * title TextView. onBindViewHolder then writes the item's title into that cached view each time a
 * row is bound or reused.
 */
package com.qq.ac.android.search.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewDelegate;
import com.qq.ac.android.R;
import com.qq.ac.android.search.bean.SearchTitleItem;

public final class SearchItemTitleDelegate extends ItemViewDelegate<SearchTitleItem, SearchItemTitleDelegate.SearchItemTitleViewHolder> {

    public static final class SearchItemTitleViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;

        public SearchItemTitleViewHolder(View view) {
            super(view);
            // The lookup runs once per holder, so binding does no view search, and the cast needs
            // the layout's title view to be a TextView.
            View findViewById = view.findViewById(R.id.title);
            this.titleView = (TextView) findViewById;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }
    }

    @Override
    public void onBindViewHolder(SearchItemTitleViewHolder searchItemTitleViewHolder, SearchTitleItem item) {
        searchItemTitleViewHolder.getTitleView().setText(item.getTitle());
    }

    @Override
    public SearchItemTitleViewHolder onCreateViewHolder(Context context, ViewGroup viewGroup) {
        // attachToRoot is false because RecyclerView attaches the row itself, and passing the
        // parent lets the layout's params resolve against it.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_search_title, viewGroup, false);
        return new SearchItemTitleViewHolder(inflate);
    }
}
