/*
 * Type adapter for the BRAND classification. Its rows register themselves for clicks, and their
 * horizontal padding is sized so the label sits in a seventh of the screen width.
 */
package com.qq.ac.android.classify.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qq.ac.android.R;
import com.qq.ac.android.classify.data.ClassifyType;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.ScreenUtils;

public final class ClassifyBrandTypeAdapter extends ClassifyTypeAdapter {

    private static final String TAG = "ClassifyBrandTypeAdapter";

    public static final class BrandTypeHolder extends ClassifyTypeHolder {

        /**
         * Registers itself as the row's click listener; onClick only defers to the base handler.
         */
        public BrandTypeHolder(View itemView, ClassifyBrandTypeAdapter adapter) {
            super(itemView, adapter);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
        }
    }

    public ClassifyBrandTypeAdapter() {
        super(ClassifyType.BRAND);
    }

    @Override
    public ClassifyTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classify_type_list, parent, false);
        BrandTypeHolder viewHolder = new BrandTypeHolder(v, this);
        // 栏目7个
        float itemWidth = (ScreenUtils.getRealScreenWidth() - parent.getResources().getDimension(R.dimen.half_normal_pacing) * 2) * 1.0f / 7;
        // 计算"全部"支持显示需要的宽度
        float textWidth = viewHolder.textView.getPaint().measureText("全部");
        // 理论内间距
        float padding = (itemWidth - textWidth) / 2;
        LogUtil.infoWithTag(TAG, "onCreateViewHolder: " + itemWidth + " " + textWidth + " " + padding);
        // Only the left and right padding change. Example: a 1080px screen and a 24px dimension
        // give (1080 - 48) / 7 ≈ 147.4; a 60px label leaves ≈ 43.7, truncated to 43 on each side.
        viewHolder.textView.setPadding((int) padding, viewHolder.textView.getPaddingTop(), (int) padding, viewHolder.textView.getPaddingBottom());
        return viewHolder;
    }

}
