package com.qq.ac.android.readengine.utils;

import android.content.Context;
import android.graphics.Paint;

import com.qq.ac.android.readengine.kernel.PageFontSize;
import com.qq.ac.android.readengine.widget.page.PageLine;
import com.qq.ac.android.utils.ScreenUtils;

import java.util.Locale;

/**
 * Text measuring for the novel page layout, and the standard text sizes (sp) of the UI.
 */
public final class TextUtil {
    /** Marks where a chapter picture stands in the chapter text. */
    public static final char IMAGE_MARK = '\uFFFC';
    private static final char FULL_WIDTH_SPACE = '\u3000';
    private static Context context;

    private TextUtil() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static float measureChar(Paint paint, char ch) {
        return paint.measureText(String.valueOf(ch));
    }

    public static boolean isImageMark(char ch) {
        return ch == IMAGE_MARK;
    }

    public static boolean isImageChar(char ch) {
        return isImageMark(ch);
    }

    public static boolean isBlankChar(char ch) {
        return ch == ' ' || ch == FULL_WIDTH_SPACE;
    }

    public static boolean isWhitespace(char ch) {
        return ch == FULL_WIDTH_SPACE || Character.isWhitespace(ch);
    }

    /**
     * A blank is one full-width character wide at the given font level, so two of them indent a
     * paragraph.
     */
    public static float getBlankWidth(int fontLevel) {
        return ScreenUtils.dpToPxWithContext(context, PageFontSize.getContentSize(fontLevel));
    }

    /** 1 for Han characters, 2 for letters and digits, 3 for anything else. */
    public static int getCharType(char ch) {
        if (Character.UnicodeScript.of(ch) == Character.UnicodeScript.HAN) {
            return 1;
        }
        return Character.isLetterOrDigit(ch) ? 2 : 3;
    }

    /**
     * Spreads the room left at the end of a line over the gaps between its words, so the line
     * ends flush with the right margin.
     */
    public static void justifyLine(PageLine line, float remain) {
        int gaps = line.words.size() - 1;
        if (gaps <= 0) {
            return;
        }
        for (int i = 1; i <= gaps; i++) {
            line.words.get(i).x += remain * i / gaps;
        }
    }

    /**
     * Side margin that centres the most whole characters that fit with at least minMargin on each
     * side.
     */
    public static int computeMargin(Paint paint, int screenWidth, int wordSpacing, int minMargin) {
        float charWidth = paint.measureText("\u4e2d");
        int count = (int) ((screenWidth - 2 * minMargin + wordSpacing) / (charWidth + wordSpacing));
        if (count <= 0) {
            return minMargin;
        }
        return (int) ((screenWidth - count * charWidth - (count - 1) * wordSpacing) / 2);
    }

    /** Read position as a percentage with one decimal, e.g. 123 of 1000 words gives "12.3%". */
    public static String formatProgress(int offset, int totalWords) {
        float percent = totalWords <= 0 ? 0f : Math.min(100f, offset * 100f / totalWords);
        return String.format(Locale.US, "%.1f%%", percent);
    }

    public static String getPercent(int offset, int totalWords) {
        return formatProgress(offset, totalWords);
    }

    public static float getTextSize() {
        return 14f;
    }

    public static float normalTitleTextSize() {
        return 14f;
    }

    public static float novelTitleTextSize() {
        return 13f;
    }

    public static float textSizeOfType1() {
        return 10f;
    }

    public static float textSizeOfType2() {
        return 12f;
    }

    public static float textSizeOfType3() {
        return 14f;
    }

    public static float textSizeOfType4() {
        return 16f;
    }

    public static float textSizeOfType5() {
        return 18f;
    }

    public static int getT10TextSize() {
        return 10;
    }

    public static int getT11TextSize() {
        return 11;
    }

    public static int getT12TextSize() {
        return 12;
    }

    public static int getT13TextSize() {
        return 13;
    }

    public static int getT14TextSize() {
        return 14;
    }

    public static int getT15TextSize() {
        return 15;
    }

    public static int getT16TextSize() {
        return 16;
    }

    public static int getT17TextSize() {
        return 17;
    }

    public static int getT18TextSize() {
        return 18;
    }

    public static int getT20TextSize() {
        return 20;
    }
}
