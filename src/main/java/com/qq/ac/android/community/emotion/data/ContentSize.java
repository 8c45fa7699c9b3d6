/*
 * Pairs a text size with an EmotionSize for each of four display contexts, so one constant gives
 * both the font size and the emoticon sizes to use in that place.
 */
package com.qq.ac.android.community.emotion.data;

public enum ContentSize {
    INPUT(16, EmotionSize.INPUT),
    CONTENT(16, EmotionSize.CONTENT),
    COMMENT(14, EmotionSize.COMMENT),
    COMMENT_REPLY(12, EmotionSize.COMMENT_REPLY);
    private final int textSize;
    private final EmotionSize emotionSize;

    ContentSize(int textSize, EmotionSize emotionSize) {
        this.textSize = textSize;
        this.emotionSize = emotionSize;
    }

    public final EmotionSize getEmotionSize() {
        return this.emotionSize;
    }

    public final int getTextSize() {
        return this.textSize;
    }
}
