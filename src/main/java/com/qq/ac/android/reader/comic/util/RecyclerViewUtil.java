/*
 * Finds the adapter position of the RecyclerView child that covers the vertical midpoint,
 * returning -1 for a null RecyclerView or when no child covers it.
 */
package com.qq.ac.android.reader.comic.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerViewUtil {
    public static final Companion companion = new Companion();

    public static final class Companion {

        public final int findCenterPosition(RecyclerView recyclerView) {
            if (recyclerView == null) {
                return -1;
            }

            int childCount = recyclerView.getChildCount();
            // The loop runs up to childCount inclusive; getChildAt returns null for that last
            // index, and the check below skips it.
            for (int i = 0; i <= childCount; ++i) {
                View view = recyclerView.getChildAt(i);
                if (view == null) {
                    continue;
                }

                // 找到中点的view
                if (view.getTop() <= recyclerView.getHeight() / 2
                        && view.getBottom() >= recyclerView.getHeight() / 2) {
                    // Top and bottom are in the RecyclerView's own coordinates, and the first
                    // child spanning height/2 wins; getAdapterPosition may itself return -1 while
                    // adapter changes are pending.
                    RecyclerView.ViewHolder viewHolder =
                            recyclerView.getChildViewHolder(view);
                    return viewHolder.getAdapterPosition();
                }
            }
            return -1;
        }

        private Companion() {

        }
    }
}
