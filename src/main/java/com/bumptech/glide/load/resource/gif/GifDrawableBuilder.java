package com.bumptech.glide.load.resource.gif;

/**
 * Tags a feed GIF with the topic it belongs to and its picture position, so the GIFs of one topic
 * can be played one after another.
 */
public class GifDrawableBuilder {
    private String topicId;
    private int position;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
