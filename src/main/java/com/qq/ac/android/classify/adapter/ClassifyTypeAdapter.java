/*
 * Binds category entries of whichever ClassifyType is given at construction to fixed-width text
 * cells, seven across the real screen width. onCreateViewHolder inflates a row, forces its width,
 * and passes itself to a static holder. onBindViewHolder sets the title and uses orange text for
 * the selected position and the theme color otherwise. Here the selection shows only through text
 * color.
 */
package com.qq.ac.android.classify.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.ClassifyInfo;
import com.qq.ac.android.classify.data.ClassifyType;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.ThemeColorUtil;

public class ClassifyTypeAdapter extends ClassifyBaseTypeAdapter<ClassifyTypeAdapter.ClassifyTypeHolder> {

    public ClassifyTypeAdapter(ClassifyType type) {
        super(type);
    }

    /**
     * Static, so it cannot reach an enclosing instance; the adapter is passed in and kept in a
     * field for getAdapter.
     */
    public static class ClassifyTypeHolder extends ClassifyBaseTypeHolder {
        public TextView textView;
        public ClassifyBaseTypeAdapter<? extends ClassifyBaseTypeHolder> adapter;

        @Override
        public ClassifyBaseTypeAdapter<? extends ClassifyBaseTypeHolder> getAdapter() {
            return adapter;
        }

        public ClassifyTypeHolder(View itemView, ClassifyBaseTypeAdapter<? extends ClassifyBaseTypeHolder> adapter) {
            super(itemView);
            this.adapter = adapter;
            itemView.setOnClickListener(this);
            textView = itemView.findViewById(R.id.type);
        }
    }

    @Override
    public void onBindViewHolder(ClassifyTypeHolder holder, int position) {
        ClassifyInfo info = items.get(position);
        holder.textView.setText(info.title);
        boolean isSelected = selectedPosition == position;
        if (isSelected) {
            holder.textView.setTextColor(ContextCompat.getColor(holder.textView.getContext(), R.color.text_color_orange));
        } else {
            holder.textView.setTextColor(ContextCompat.getColor(holder.textView.getContext(), ThemeColorUtil.getTypeTextColor()));
        }
    }

    @Override
    public ClassifyTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classify_type_list, parent, false);
        float fourPacing = itemView.getResources().getDimension(R.dimen.half_normal_pacing);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        // Uses the same width rule as the tag cells: the real screen width minus
        // half_normal_pacing on each side, split in seven and truncated to an int. It is computed
        // again for each created view.
        params.width = (int) ((ScreenUtils.getRealScreenWidth() - 2 * fourPacing) * 1.0f / 7);
        itemView.setLayoutParams(params);
        return new ClassifyTypeHolder(itemView, this);
    }
}
