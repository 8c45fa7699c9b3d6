/*
 * Base item delegate that attaches a click handler to each bound row and forwards clicks, with the
 * row's position and item, to an optional listener.
 */
package com.qq.ac.android.thirdlibs.multitype;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewDelegate;

public abstract class ItemViewClickDelegate<T, VH extends RecyclerView.ViewHolder> extends ItemViewDelegate<T, VH> {
    public final OnItemClickListener<T> listener;

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item);
    }

    public ItemViewClickDelegate(OnItemClickListener<T> onItemClickListener) {
        this.listener = onItemClickListener;
    }

    @Override
    @CallSuper
    public void onBindViewHolder(VH holder, T item) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                OnItemClickListener listener = ItemViewClickDelegate.this.listener;
                if (listener != null) {
                    // The position is read at click time, not bind time, so it reflects moves made
                    // since binding; it is NO_POSITION if the holder has been removed.
                    listener.onItemClick(holder.getAdapterPosition(), item);
                }
            }
        });
    }
}
