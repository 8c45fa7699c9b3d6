/*
 * Adapts the MultiType adapter to list diffing. An AsyncListDiffer owns the current list, and each
 * count, id, type and bind call first copies that list into the base adapter's items before
 * delegating. Type lookup and binding therefore always see the list the differ last published.
 */
package com.qq.ac.android.thirdlibs.multitype;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.MultiTypeAdapter;

import java.util.List;

public final class ComicMultiTypeAdapter extends MultiTypeAdapter {
    /**
     * Holds the list. Submissions go through it, and it posts the resulting change notifications
     * to this adapter.
     */
    public final AsyncListDiffer<Object> listDiffer;

    public ComicMultiTypeAdapter(DiffUtil.ItemCallback<Object> diffCallback) {
        super();
        this.listDiffer = new AsyncListDiffer<>(this, diffCallback);
    }

    // Every access first syncs the adapter's items with the differ's current list.
    @Override
    public int getItemCount() {
        List<Object> list = this.listDiffer.getCurrentList();
        setItems(list);
        return super.getItemCount();
    }

    @Override
    public long getItemId(int position) {
        List<Object> list = this.listDiffer.getCurrentList();
        setItems(list);
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        List<Object> list = this.listDiffer.getCurrentList();
        setItems(list);
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        List<Object> list = this.listDiffer.getCurrentList();
        setItems(list);
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * Submits a new list, and the runnable runs once the differ has committed it. The unchecked
     * cast only widens the element type.
     */
    public final void submitListAndRun(List<? extends Object> list, Runnable runnable) {
        this.listDiffer.submitList((List<Object>) list, runnable);
    }

    public final void submitList(List<? extends Object> list) {
        this.listDiffer.submitList((List<Object>) list);
    }
}
