/*
 * Exposes a view's RecyclerView and a request to refresh its cards.
 */
package com.qq.ac.android.view.interfacev;

import androidx.recyclerview.widget.RecyclerView;

public interface IUserCardRecyclerView {
    RecyclerView getRecyclerView();

    void refreshCards();
}
