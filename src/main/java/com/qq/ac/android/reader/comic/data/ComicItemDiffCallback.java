/*
 * Tells RecyclerView's DiffUtil which reader items match: equal items match, and two Picture items
 * match through ComicReaderUtil.isSamePicture. Contents are always reported as the same.
 */
package com.qq.ac.android.reader.comic.data;

import androidx.recyclerview.widget.DiffUtil;

import com.qq.ac.android.bean.Picture;
import com.qq.ac.android.reader.comic.util.ComicReaderUtil;

import kotlin.jvm.internal.Intrinsics;

public final class ComicItemDiffCallback extends DiffUtil.ItemCallback<ComicItem> {
    @Override
    public boolean areItemsTheSame(ComicItem oldItem, ComicItem newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        if (Intrinsics.areEqual(oldItem, newItem)) {
            return true;
        }
        if (oldItem instanceof Picture && newItem instanceof Picture) {
            return ComicReaderUtil.INSTANCE.isSamePicture((Picture) oldItem, (Picture) newItem);
        }
        // Reached only when the items are unequal and not both Picture, so this repeats the
        // earlier check and gives false.
        return Intrinsics.areEqual(oldItem, newItem);
    }

    @Override
    public boolean areContentsTheSame(ComicItem oldItem, ComicItem newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // Always true, so a matched item is never reported to DiffUtil as changed.
        return true;
    }
}
