/*
 * Adds bottomOffset pixels of space below every RecyclerView item, leaving the other sides
 * untouched.
 */
package com.qq.ac.android.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TopicItemPicDecoration extends RecyclerView.ItemDecoration {

    /**
     * In pixels; 0 until assigned, since no setter exists.
     */
    public int bottomOffset;

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = bottomOffset;
    }
}
