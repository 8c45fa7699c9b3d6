/*
 * Sets the gaps between cells of a picture grid from the adapter's total item count, which can be
 * 1 to 9. Horizontally adjacent cells each get half the spacing on their inner side, and every row
 * below the first gets the full spacing on top. The offsets imply these rows: 2, 4 and 6 items sit
 * in pairs; 3 is one item above a pair; 5 is two pairs and a lone left item; 7 is two pairs then a
 * row of three; 8 is one pair then two rows of three; 9 is a 3×3 grid. With no adapter, or any
 * other count, no offset is set.
 */
package com.qq.ac.android.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

/**
 * 按图片数量设置宫格间距
 */
public final class PicItemDecoration extends RecyclerView.ItemDecoration {
       /**
        * Used directly as a pixel offset. The gap between two columns is spacing / 2 twice, so an
        * odd value loses a pixel: spacing 5 gives 2 + 2 = 4.
        */
       public final int spacing;
       public PicItemDecoration(int spacing) {
           this.spacing = spacing;
       }
       @Override
       public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
           // These Kotlin null checks throw at once if the framework passes a null argument.
           Intrinsics.checkNotNullParameter(outRect, "outRect");
           Intrinsics.checkNotNullParameter(view, "view");
           Intrinsics.checkNotNullParameter(parent, "parent");
           Intrinsics.checkNotNullParameter(state, "state");
           // A position that no case lists, for example -1 for a view that has no holder, falls
           // into a default branch and leaves outRect unchanged.
           final int itemPosition = parent.getChildLayoutPosition(view);
           // dateCount is null when no adapter is attached, which is why every branch repeats the
           // null check before comparing.
           final Integer dateCount = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : null;
           // A single picture gets no inset on any side.
           if (dateCount != null && dateCount == 1) {
               outRect.set(0,0,0,0);
               outRect.left = 0;
               outRect.right = 0;
               outRect.bottom = 0;
               outRect.top = 0;
           } else if (dateCount != null && dateCount == 2) {
               // Two items form one row with no top gap. For example, with spacing 8, item 0 gets
               // right 4 and item 1 gets left 4, giving an 8 px gap.
               switch (itemPosition) {
                   case 0: {
                       outRect.set(0, 0, spacing / 2, 0);
                       break;
                   }
                   case 1: {
                       outRect.set(spacing / 2, 0, 0, 0);
                       break;
                   }
                   default: {
                   }
               }
           } else if (dateCount != null && dateCount == 3) {
               // The first item stands alone with no inset. Items 1 and 2 form the second row,
               // with a full top gap and half spacing on their shared inner side.
               switch (itemPosition) {
                   case 0: {
                       outRect.set(0, 0, 0, 0);
                       break;
                   }
                   case 1: {
                       outRect.set(0, spacing, spacing / 2, 0);
                       break;
                   }
                   case 2: {
                       outRect.set(spacing / 2, spacing, 0, 0);
                       break;
                   }
                   default: {
                   }
               }
           } else if ((dateCount != null && dateCount == 4)
                   || (dateCount != null && dateCount == 5)
                   || (dateCount != null && dateCount == 6)) {
               // For 4 to 6 items, cells pair up by position / 2, and every pair after the first
               // gets a top gap. With 5 items, position 4 sits alone in the left column of the
               // third row.
               switch (itemPosition) {
                   case 0: {
                       outRect.set(0, 0, spacing / 2, 0);
                       break;
                   }
                   case 1: {
                       outRect.set(spacing / 2, 0, 0, 0);
                       break;
                   }
                   case 2: {
                       outRect.set(0, spacing, spacing / 2, 0);
                       break;
                   }
                   case 3: {
                       outRect.set(spacing / 2, spacing, 0, 0);
                       break;
                   }
                   case 4: {
                       outRect.set(0, spacing, spacing / 2, 0);
                       break;
                   }
                   case 5: {
                       outRect.set(spacing / 2, spacing, 0, 0);
                       break;
                   }
                   default: {
                   }
               }
           } else if (dateCount != null && dateCount == 7) {
               // Positions 0 to 3 form two pairs. Positions 4 to 6 form a row of three, where the
               // middle cell gets half spacing on both sides.
               switch (itemPosition) {
                   case 0: {
                       outRect.set(0, 0, spacing / 2, 0);
                       break;
                   }
                   case 1: {
                       outRect.set(spacing / 2, 0, 0, 0);
                       break;
                   }
                   case 2: {
                       outRect.set(0, spacing, spacing / 2, 0);
                       break;
                   }
                   case 3: {
                       outRect.set(spacing / 2, spacing, 0, 0);
                       break;
                   }
                   case 4: {
                       outRect.set(0, spacing, spacing / 2, 0);
                       break;
                   }
                   case 5: {
                       outRect.set(spacing / 2, spacing, spacing / 2, 0);
                       break;
                   }
                   case 6: {
                       outRect.set(spacing / 2, spacing, 0, 0);
                       break;
                   }
                   default:
               }
           } else if (dateCount != null && dateCount == 8) {
               // Positions 0 and 1 form a pair. Positions 2 to 4 and 5 to 7 form two rows of
               // three, each with its middle cell padded on both sides.
               switch (itemPosition) {
                   case 0: {
                       outRect.set(0, 0, spacing / 2, 0);
                       break;
                   }
                   case 1: {
                       outRect.set(spacing / 2, 0, 0, 0);
                       break;
                   }
                   case 2: {
                       outRect.set(0, spacing, spacing / 2, 0);
                       break;
                   }
                   case 3: {
                       outRect.set(spacing / 2, spacing, spacing / 2, 0);
                       break;
                   }
                   case 4: {
                       outRect.set(spacing / 2, spacing, 0, 0);
                       break;
                   }
                   case 5: {
                       outRect.set(0, spacing, spacing / 2, 0);
                       break;
                   }
                   case 6: {
                       outRect.set(spacing / 2, spacing, spacing / 2, 0);
                       break;
                   }
                   case 7: {
                       outRect.set(spacing / 2, spacing, 0, 0);
                       break;
                   }
                   default:
               }
           } else if (dateCount != null && dateCount == 9) {
               // Cases are grouped by column (position mod 3), and only the first row (positions 0
               // to 2) has no top gap. For example, with spacing 8, position 4 gets left 4, top 8
               // and right 4.
               switch (itemPosition) {
                   case 0:
                   case 3:
                   case 6: {
                       outRect.set(0, itemPosition < 3 ? 0 : spacing, spacing / 2, 0);
                       break;
                   }
                   case 1:
                   case 4:
                   case 7: {
                       outRect.set(spacing / 2, itemPosition < 3 ? 0 : spacing, spacing / 2, 0);
                       break;
                   }
                   case 2:
                   case 5:
                   case 8: {
                       outRect.set(spacing / 2, itemPosition < 3 ? 0 : spacing, 0, 0);
                       break;
                   }
                   default:
               }
           }
       }
   }
