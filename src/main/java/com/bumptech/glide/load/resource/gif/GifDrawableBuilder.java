package com.bumptech.glide.load.resource.gif;

/**
 * Which picture of which feed topic a ComicGifDrawable shows, so the feed can play its GIFs one
 * after another: getPosition() the picture's position, getTopicId() the topic id.
 */
public class GifDrawableBuilder {
    private int position;
    private String topicId = "";

    public int getPosition() {
        return position;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
