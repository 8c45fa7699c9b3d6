/*
 * Holds an optional Topic and a measured height that starts at 0, and both are settable. Equality
 * and hash depend only on the topic's topicId, so calling setTopic while the item is in a hash set
 * or map can change its hash.
 */
package com.qq.ac.android.reader.comic.data;

import com.qq.ac.android.bean.Topic;

import kotlin.jvm.internal.Intrinsics;

public final class TopicWrapper extends ComicItem {
    private Topic topic;
    /**
     * Has no part in equals or hashCode, so items differing only in height are equal.
     */
    private int measureHeight;

    @Override
    public boolean equals(Object other) {
        if (other instanceof TopicWrapper) {
            boolean same;
            // Two null topics count as equal. Otherwise the ids are compared null-safely, so a
            // null topic also equals a topic whose topicId is null.
            if (this.topic == null && ((TopicWrapper) other).topic == null) {
                same = true;
            } else {
                Topic ownTopic = this.topic;
                String ownTopicId = ownTopic != null ? ownTopic.topicId : null;
                Topic otherTopic = ((TopicWrapper) other).topic;
                same = Intrinsics.areEqual(ownTopicId, otherTopic != null ? otherTopic.topicId : null);
            }
            return same;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // A null topic and a topic whose topicId is null both hash to 0, matching equals.
        if (this.topic != null) {
            Topic current = this.topic;
            String topicId = current != null ? current.topicId : null;
            return topicId != null ? topicId.hashCode() : 0;
        } else {
            return 0;
        }
    }

    public final Topic getTopic() {
        return this.topic;
    }

    public final void setTopic(Topic topic) {
        this.topic = topic;
    }

    public final int getMeasureHeight() {
        return this.measureHeight;
    }

    public final void setMeasureHeight(int measureHeight) {
        this.measureHeight = measureHeight;
    }
}
