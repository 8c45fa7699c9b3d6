/*
 * Adds a fixed gap below every RecyclerView item except the one at adapter position 0.
 */
package com.qq.ac.android.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HistoryItemDecoration  extends RecyclerView.ItemDecoration {
    public int spacing;//间隔

    public HistoryItemDecoration(int space) {
        spacing=space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // An item whose adapter position is unknown (-1) also gets the gap.
        if (parent.getChildAdapterPosition(view) == 0) {
            //最上面的一个项目
            //不需要设置最上面的项目
            outRect.bottom = 0;
        } else {
            outRect.bottom = spacing;
        }
    }
}
