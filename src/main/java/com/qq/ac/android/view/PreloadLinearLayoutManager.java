package com.qq.ac.android.view;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays out extraSpace pixels beyond the visible area, so that items just off screen are bound
 * (and start loading their images) before they scroll in.
 */
public class PreloadLinearLayoutManager extends CustomLinearLayoutManager {
    private final int extraSpace;

    public PreloadLinearLayoutManager(Context context, int extraSpace) {
        super(context);
        this.extraSpace = extraSpace;
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        return extraSpace > 0 ? extraSpace : super.getExtraLayoutSpace(state);
    }
}
