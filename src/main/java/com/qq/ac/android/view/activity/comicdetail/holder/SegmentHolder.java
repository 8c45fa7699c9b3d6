/*
 * Holds a section header row for a RecyclerView, caching its title TextView by id once so binding
 * only has to set text.
 */
package com.qq.ac.android.view.activity.comicdetail.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.R;

public final class SegmentHolder extends RecyclerView.ViewHolder {
    public final TextView title;

    public SegmentHolder(View view) {
        super(view);
        this.title = (TextView) view.findViewById(R.id.title);
    }

    public final TextView getTitle() {
        return title;
    }

}
