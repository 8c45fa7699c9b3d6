package com.qq.ac.android.readengine.kernel;

/**
 * Sizes (dp) of the reader's text at font levels 100 (smallest) to 105; the pay preview uses 102.
 */
public final class PageFontSize {
    private PageFontSize() {
    }

    public static float getContentSize(int level) {
        return 14f + 2f * (Math.max(100, Math.min(105, level)) - 100);
    }

    public static float getChapterTitleSize(int level) {
        return getContentSize(level) + 6f;
    }

    public static float getLineSpacing(int level) {
        return getContentSize(level) / 2f;
    }

    /** The running head at the top of the page. */
    public static float getTitleSize() {
        return 12f;
    }
}
