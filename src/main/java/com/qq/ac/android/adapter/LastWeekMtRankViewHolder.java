/*
 * RecyclerView holder that looks up three child views once, at construction, so binding code can
 * reuse them: the view with id item cast to VerticalList, the popularity text, and its container.
 * The casts throw ClassCastException if the layout's views with those ids have other types.
 */
package com.qq.ac.android.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.R;
import com.qq.ac.android.view.uistandard.covergrid.VerticalList;

public final class LastWeekMtRankViewHolder extends RecyclerView.ViewHolder {
    public final View rootView;
    public VerticalList verticalList;
    public TextView popularityView;
    public View popularityContainer;

    public LastWeekMtRankViewHolder(View root) {
        super(root);
        this.rootView = root;

        View itemView = root.findViewById(R.id.item);
        this.verticalList = (VerticalList) itemView;

        View popularityView = root.findViewById(R.id.popularity);
        this.popularityView = (TextView) popularityView;

        View popularityContainer = root.findViewById(R.id.popularity_container);
        this.popularityContainer = popularityContainer;
    }


    public final TextView getPopularityView() {
        return this.popularityView;
    }

    public final View getPopularityContainer() {
        return this.popularityContainer;
    }

    public final VerticalList getVerticalList() {
        return this.verticalList;
    }

}
