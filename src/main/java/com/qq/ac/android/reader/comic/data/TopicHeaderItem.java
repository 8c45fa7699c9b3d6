/*
 * Holds no data: every TopicHeaderItem equals every other, and all share one hash taken from the
 * class name.
 */
package com.qq.ac.android.reader.comic.data;

public final class TopicHeaderItem extends ComicItem {
    @Override
    public boolean equals(Object other) {
        return other instanceof TopicHeaderItem;
    }

    @Override
    public int hashCode() {
        return TopicHeaderItem.class.getName().hashCode();
    }
}
