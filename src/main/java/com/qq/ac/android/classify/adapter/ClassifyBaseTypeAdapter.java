/*
 * Base adapter for a list of ClassifyInfo options that belong to one ClassifyType, tracking a
 * single selected position. Subclasses create the holders, and the holders call back through
 * itemClickListener. setSelectedPosition refreshes the old and new rows and then notifies
 * selectChangedListener.
 */
package com.qq.ac.android.classify.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.bean.ClassifyInfo;
import com.qq.ac.android.classify.data.ClassifyType;

import java.util.ArrayList;
import java.util.List;

public abstract class ClassifyBaseTypeAdapter<VH extends ClassifyBaseTypeHolder> extends RecyclerView.Adapter<VH> {
    public ClassifyType type;

    public List<ClassifyInfo> items = new ArrayList<>();
    /**
     * NO_POSITION (-1) means nothing is selected; negative positions are never passed to
     * notifyItemChanged.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;

    public ClassifyBaseTypeAdapter(ClassifyType type) {
        this.type = type;
    }

    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public ClassifyType getType() {
        return type;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * The list reference is kept as given. Null is allowed, since getItemCount then reports 0.
     */
    public void setItems(List<ClassifyInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public OnSelectChangedListener selectChangedListener;

    public void setSelectChangedListener(OnSelectChangedListener selectChangedListener) {
        this.selectChangedListener = selectChangedListener;
    }

    /**
     * Moving from 2 to 5 refreshes rows 2 and 5 and then reports (2, 5). The listener is called
     * even when the position is unchanged, and then gets the same value twice.
     */
    public void setSelectedPosition(int selectedPosition) {
        int oldPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        if (oldPosition != selectedPosition) {
            if (oldPosition >= 0) {
                notifyItemChanged(oldPosition);
            }
            if (this.selectedPosition >= 0) {
                notifyItemChanged(this.selectedPosition);
            }
        }
        if (selectChangedListener != null) {
            selectChangedListener.onSelectChanged(oldPosition, this.selectedPosition);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ClassifyType type, int position);
    }

    public interface OnSelectChangedListener {
        void onSelectChanged(int oldPosition, int selectedPosition);
    }

}
