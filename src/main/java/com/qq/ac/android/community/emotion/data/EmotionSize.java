/*
 * Holds per-context emoticon pixel sizes for QQ and PENGUIN_GIRL sets; the constructor takes
 * qqSize first, so INPUT(24, 36) means QQ 24, penguin girl 36.
 */
package com.qq.ac.android.community.emotion.data;

public enum EmotionSize {
    INPUT(24, 36),
    CONTENT(24, 30),
    COMMENT(22, 28),
    COMMENT_REPLY(12, 12);
    private final int penguinGirlSize;
    private final int qqSize;

    EmotionSize(int qqSize, int penguinGirlSize) {
        this.qqSize = qqSize;
        this.penguinGirlSize = penguinGirlSize;
    }

    public final int getPenguinGirlSize() {
        return this.penguinGirlSize;
    }

    public final int getQqSize() {
        return this.qqSize;
    }
}
