/*
 * Binds a list of custom-category ClassifyInfo entries to text rows for a RecyclerView, using the
 * list and the selected position it inherits from ClassifyBaseTypeAdapter with type CUSTOM.
 * onCreateViewHolder inflates each row and wraps it in an inner holder that registers itself as
 * the row's click listener. onBindViewHolder then sets the title and picks the text color from the
 * selection.
 */
package com.qq.ac.android.classify.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.ClassifyInfo;
import com.qq.ac.android.classify.data.ClassifyType;
import com.qq.ac.android.utils.ThemeColorUtil;

public class ClassifyCustomTypeAdapter extends ClassifyBaseTypeAdapter<ClassifyCustomTypeAdapter.ClassifyCustomHolder> {

    public ClassifyCustomTypeAdapter() {
        super(ClassifyType.CUSTOM);
    }

    /**
     * Inner, not static, so getAdapter can return the enclosing adapter through
     * ClassifyCustomTypeAdapter.this.
     */
    public class ClassifyCustomHolder extends ClassifyBaseTypeHolder {

        public TextView textView;

        @Override
        public ClassifyBaseTypeAdapter<? extends ClassifyBaseTypeHolder> getAdapter() {
            return ClassifyCustomTypeAdapter.this;
        }

        private ClassifyCustomHolder(View itemView) {
            super(itemView);
            // The holder itself handles the row's click, so its base class must implement
            // View.OnClickListener.
            itemView.setOnClickListener(this);
            textView = itemView.findViewById(R.id.tv_custom);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ClassifyCustomHolder holder, int position) {
        ClassifyInfo info = items.get(position);
        holder.textView.setText(info.title);
        // Only the row whose position equals selectedPosition is highlighted; a negative selection
        // matches no row, so every row gets the theme color.
        boolean isSelected = selectedPosition == position;
        if (isSelected) {
            holder.textView.setTextColor(ContextCompat.getColor(holder.textView.getContext(), R.color.text_color_orange));
        } else {
            holder.textView.setTextColor(ContextCompat.getColor(holder.textView.getContext(), ThemeColorUtil.getCustomTypeTextColor()));
        }
        // Also sets the selected state, so any state-based drawable on the text follows the same
        // highlight as the color.
        holder.textView.setSelected(isSelected);
    }

    @NonNull
    @Override
    public ClassifyCustomHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClassifyCustomHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classify_custom_list, parent, false));
    }
}
