/*
 * Wraps a non-null Topic with a last-chapter flag and a tag id that starts empty. Equality and
 * hash use only topic.topicId, so the flag and tag do not affect identity.
 */
package com.qq.ac.android.reader.comic.data;

import com.qq.ac.android.bean.Topic;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class TopicItemWrapper extends ComicItem {
    private final Topic topic;
    private boolean isLastChapter;
    private String tagId;

    public TopicItemWrapper(Topic topic) {
        Intrinsics.checkNotNullParameter(topic, "topic");
        this.topic = topic;
        this.tagId = "";
    }

    public final Topic getTopic() {
        return this.topic;
    }

    public final String getTagId() {
        return this.tagId;
    }

    public final boolean isLastChapter() {
        return this.isLastChapter;
    }

    public final void setLastChapter(boolean isLastChapter) {
        this.isLastChapter = isLastChapter;
    }

    public final void setTagId(String tagId) {
        Intrinsics.checkNotNullParameter(tagId, "<set-?>");
        this.tagId=tagId;

    }
    @Override
    public boolean equals(Object other) {
        // areEqual treats two null topicIds as equal, and Arrays.hashCode gives a null element a
        // hash of 0, so the two methods agree.
        return other instanceof TopicItemWrapper && Intrinsics.areEqual(((TopicItemWrapper) other).topic.topicId, this.topic.topicId);
    }

    @Override
    public int hashCode() {
        // The class name is written as a literal string, so this hash does not follow a rename of
        // the class.
        return Arrays.hashCode(new String[]{"com.qq.ac.android.reader.comic.data.TopicItemWrapper", this.topic.topicId});
    }
}
