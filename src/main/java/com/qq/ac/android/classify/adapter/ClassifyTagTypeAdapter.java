/*
 * Lays out tag-category entries seven per row, each cell a fixed fraction of the screen width, and
 * moves a separate ClassifyIndicatorView under the selected cell. The constructor reads dimensions
 * once and derives the cell width and the indicator's offset inside a cell. getTargetX and
 * getTargetY turn selectedPosition into absolute coordinates from those values.
 * setSelectedPosition uses them to hide, jump or slide the indicator, then rebinds all rows to
 * refresh their text colors.
 */
package com.qq.ac.android.classify.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.ClassifyInfo;
import com.qq.ac.android.classify.data.ClassifyType;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.ThemeColorUtil;
import com.qq.ac.android.view.ClassifyIndicatorView;

public class ClassifyTagTypeAdapter extends ClassifyBaseTypeAdapter<ClassifyTagTypeAdapter.ClassifyTagHolder> {

    public ClassifyIndicatorView indicatorView;
    public float itemWidth;
    public float tagItemHeight;
    /**
     * Distance from a cell's top to the indicator's top, which puts the indicator at the cell's
     * bottom edge.
     */
    public float indicatorY;
    /**
     * Offset from a cell's left edge that centers the indicator in the cell.
     */
    public float indicatorX;
    public float normalPacing;
    public float rowMarginTop;

    public static float getItemWidth(ClassifyTagTypeAdapter adapter) {
        return adapter.itemWidth;
    }

    public ClassifyTagTypeAdapter(ClassifyIndicatorView indicatorView) {
        super(ClassifyType.TAG);
        float fourPacing = indicatorView.getResources().getDimension(R.dimen.half_normal_pacing);
        this.indicatorView = indicatorView;
        normalPacing = indicatorView.getResources().getDimension(R.dimen.normal_pacing);
        // seven tags per row
        itemWidth = (ScreenUtils.getRealScreenWidth() - 2 * fourPacing) * 1.0f / 7;
        tagItemHeight = indicatorView.getResources().getDimension(R.dimen.classify_tag_item_height);
        indicatorY = tagItemHeight - indicatorView.getResources().getDimension(R.dimen.classify_indicator_height);
        indicatorX = (itemWidth - indicatorView.getResources().getDimension(R.dimen.classify_indicator_width)) / 2f;
        rowMarginTop = indicatorView.getResources().getDimension(R.dimen.classify_tag_row_margin_top);
    }

    @Override
    public void setSelectedPosition(int selectedPosition) {
        // The new value is stored before the equality check, so an unchanged selection returns
        // with no animation and no rebind.
        int oldPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        if (oldPosition == selectedPosition) {
            return;
        }
        // The row is the position divided by seven, and any negative position maps to row -1.
        // Moving from no selection to any tag therefore counts as a row change, and the indicator
        // is placed directly.
        int oldRow = oldPosition < 0 ? -1 : oldPosition / 7;
        int newRow = selectedPosition < 0 ? -1 : selectedPosition / 7;
        boolean isSameRow = oldRow == newRow;
        float targetX = getTargetX();
        float targetY = getTargetY();
        // Cancels a running slide first, so it cannot keep moving the indicator after it has been
        // hidden or placed.
        indicatorView.animate().cancel();
        // the indicator jumps when the row changes and slides within the same row
        if (this.selectedPosition < 0) {
            indicatorView.setVisibility(View.GONE);
        } else if (!isSameRow) {
            indicatorView.setX(targetX);
            indicatorView.setY(targetY);
            indicatorView.setVisibility(View.VISIBLE);
        } else {
            indicatorView.setVisibility(View.VISIBLE);
            indicatorView.playOnce();
            indicatorView.animate().translationX(targetX).translationY(targetY).setDuration(300).start();
        }
        // Rebinds every row, so both the old and the new cell change text color.
        notifyDataSetChanged();
    }

    public final float getTargetX() {
        int column = selectedPosition % 7;
        // Example: with a real screen width of 1080 and a half pacing of 20, itemWidth is (1080 -
        // 40) / 7 ≈ 148.6. Position 9 is column 2, so its x is about 297.1 plus indicatorX.
        return column * itemWidth + indicatorX;
    }

    public final float getTargetY() {
        int row = selectedPosition / 7;
        // Rows sit below a top pad of normalPacing with rowMarginTop between them; position 9 is
        // row 1, so y is normalPacing + tagItemHeight + rowMarginTop + indicatorY.
        return normalPacing + row * (tagItemHeight + rowMarginTop) + indicatorY;
    }

    public class ClassifyTagHolder extends ClassifyBaseTypeHolder {

        public TextView textView;
        public View indicator;

        @Override
        public ClassifyBaseTypeAdapter<? extends ClassifyBaseTypeHolder> getAdapter() {
            return ClassifyTagTypeAdapter.this;
        }

        private ClassifyTagHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            textView = itemView.findViewById(R.id.type);
            indicator = itemView.findViewById(R.id.classify_indicator);
            // The inflated view carries RecyclerView.LayoutParams because the RecyclerView parent
            // was passed to inflate; the width is overridden so that seven cells fill the screen.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            params.width = (int) getItemWidth(ClassifyTagTypeAdapter.this);
            itemView.setLayoutParams(params);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // Reports this adapter's type with the holder's current position, which is
                // RecyclerView.NO_POSITION if the holder is no longer bound.
                itemClickListener.onItemClick(v, getType(), getAdapterPosition());
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ClassifyTagHolder holder, int position) {
        ClassifyInfo info = items.get(position);
        holder.textView.setText(info.title);
        boolean isSelected = selectedPosition == position;
        if (isSelected) {
            holder.textView.setTextColor(ContextCompat.getColor(holder.textView.getContext(), R.color.text_color_orange));
        } else {
            holder.textView.setTextColor(ContextCompat.getColor(holder.textView.getContext(), ThemeColorUtil.getTypeTextColor()));
        }
    }

    @NonNull
    @Override
    public ClassifyTagHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClassifyTagHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classify_tag_list, parent, false));
    }
}
