package com.bumptech.glide.load.resource.gif;

/**
 * Which picture of which feed topic a ComicGifDrawable shows, so the feed can play its GIFs one
 * after another: a() the picture's position, b() the topic id.
 */
public class GifDrawableBuilder {
    private int position;
    private String topicId = "";

    public int a() {
        return position;
    }

    public String b() {
        return topicId;
    }

    public void c(int position) {
        this.position = position;
    }

    public void d(String topicId) {
        this.topicId = topicId;
    }
}
