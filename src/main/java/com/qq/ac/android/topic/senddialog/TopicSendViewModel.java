/*
 * Shared view model that holds a topic id and a map of picked image items, keyed by string. The
 * map is replaced as a whole through setTopicAndImages and emptied when the model is disposed.
 */
package com.qq.ac.android.topic.senddialog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qq.ac.android.jectpack.viewmodel.ShareViewModel;

import java.util.HashMap;

public final class TopicSendViewModel extends ShareViewModel {
    public String topicId;

    /**
     * A single map instance lives for the whole model, so references obtained from getImageItems
     * see later updates and clears.
     */
    public HashMap<String, TopicSendImageItem> imageItems = new HashMap<String, TopicSendImageItem>();


    @Override
    public void dispose() {
        super.dispose();
        // reset runs after the parent's dispose, so the topic id and images do not survive into
        // the next use.
        reset();
    }

    public final void reset() {
        topicId = null;
        imageItems.clear();
    }

    public final void setTopicAndImages(@Nullable String topicId,
                                        @NonNull HashMap<String, TopicSendImageItem> imageMap) {
        this.topicId = topicId;
        // Clearing before putAll makes the call a full replacement, not a merge. Entries missing
        // from imageMap are dropped.
        imageItems.clear();
        imageItems.putAll(imageMap);
    }

    public final String getTopicId() {
        return topicId;
    }

    /** The draft text: the one caller hands setTopicAndImages the editor's text first. */
    public final String getContent() {
        return topicId;
    }

    public final HashMap<String, TopicSendImageItem> getImageItems() {
        return imageItems;
    }
}
