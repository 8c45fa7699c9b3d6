/*
 * Host contract for classify list pages: supplies a RecyclerView.RecycledViewPool, configures a
 * given RecyclerView with two ints, and receives loaded comics with their visible range.
 */
package com.qq.ac.android.view.interfacev;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.bean.Comic;
import com.qq.ac.android.classify.adapter.ClassifyAdapter;

import java.util.List;

public interface IClassifyGlobal {

    RecyclerView.RecycledViewPool getRecycledViewPool();

    void configureRecyclerView(RecyclerView recyclerView, int i, int j);

    void onComicListLoaded(int firstVisibleNum, int lastVisibleNum, ClassifyAdapter classifyAdapter, List<Comic> comicList);

}
