/*
 * Wraps a non-null ComicChapterData. Equality and hash use the chapter data's DetailId, not the
 * DetailId inherited from ComicItem, and the hash also mixes in the class name.
 */
package com.qq.ac.android.reader.comic.data;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class TopicFooterItem extends ComicItem {
    private final ComicChapterData chapterData;

    public TopicFooterItem(ComicChapterData chapterData) {
        Intrinsics.checkNotNullParameter(chapterData, "chapterData");
        this.chapterData = chapterData;
    }

    public final ComicChapterData getChapterData() {
        return this.chapterData;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TopicFooterItem && Intrinsics.areEqual(this.chapterData.getDetailId(), ((TopicFooterItem) other).chapterData.getDetailId());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{TopicFooterItem.class.getName(), this.chapterData.getDetailId()});
    }
}
