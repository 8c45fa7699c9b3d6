/*
 * Wraps a non-null ComicChapterData, but equality and hash use the DetailId inherited from
 * ComicItem, not the chapter data. Two items are equal when those DetailIds are equal, including
 * both null before setDetailId is called.
 */
package com.qq.ac.android.reader.comic.data;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class TopicStatusItem extends ComicItem {
    private final ComicChapterData chapterData;

    public TopicStatusItem(ComicChapterData chapterData) {
        Intrinsics.checkNotNullParameter(chapterData, "chapterData");
        this.chapterData = chapterData;
    }

    public final ComicChapterData getChapterData() {
        return this.chapterData;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TopicStatusItem && Intrinsics.areEqual(this.getDetailId(), ((TopicStatusItem) other).getDetailId());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{TopicStatusItem.class.getName(), this.getDetailId()});
    }
}
