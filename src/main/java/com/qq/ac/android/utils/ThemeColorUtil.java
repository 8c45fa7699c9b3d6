/*
 * Maps theme colour keys to colour resource ids in one static table and answers every getter by
 * looking up a fixed key in it. The table is filled when the class loads, and init may run again
 * since it re-puts the same pairs. Many getters share a key, so changing one entry in init
 * recolours every getter bound to that key, while recolouring a single getter means changing the
 * key it passes.
 */
package com.qq.ac.android.utils;

import com.qq.ac.android.R;

import java.util.HashMap;

/**
 * Theme colour keys of the app's views (ThemeTextView, ThemeIcon, ThemeButton2...) and the colour
 * resources that stand for them. Night mode is an overlay window (ThemeManager), so one table serves
 * both themes.
 */
public class ThemeColorUtil {
    /**
     * Public and mutable: a put from other code redirects every getter using that key, and getters
     * read it on each call.
     */
    public static final HashMap<String, Integer> colorMap = new HashMap<>();

    static {
        // Fills the table when the class loads, before any getter's first lookup.
        init();
    }

    public static void init() {
        // Keys are put unconditionally, so calling init again resets any key other code overwrote
        // back to these resources.
        colorMap.put("text_color_3", R.color.text_color_3_default);
        colorMap.put("text_color_6", R.color.text_color_6_default);
        colorMap.put("text_color_9", R.color.text_color_9_default);
        colorMap.put("text_color_c", R.color.text_color_c_default);
        colorMap.put("text_color_e", R.color.text_color_e_default);
        // The anti colour is plain white; button text, type-1 text and the red point's text use
        // it.
        colorMap.put("text_anti_color", R.color.white);
        colorMap.put("product_color", R.color.product_color_default);
        // The pressed product colour is the product_color_40 resource, read by colorOfType19 and
        // pressedColorOfType1.
        colorMap.put("product_color_press", R.color.product_color_40);
        colorMap.put("background_color", R.color.background_color_default);
        colorMap.put("background_color_press", R.color.light_grey);
        colorMap.put("line_color", R.color.line_color_default);
        // divider_color and line_color share one resource; no getter here reads divider_color.
        colorMap.put("divider_color", R.color.line_color_default);
        colorMap.put("pic_cover_press", R.color.black_30);
        colorMap.put("red", R.color.support_color_red_default);
        colorMap.put("blue", R.color.support_color_blue_default);
        colorMap.put("yellow", R.color.support_color_yellow_default);
        colorMap.put("grey", R.color.support_color_grey_default);
        // green and orange take their resources from danmu_green and text_color_orange, not from
        // the support colour set.
        colorMap.put("green", R.color.danmu_green);
        colorMap.put("orange", R.color.text_color_orange);
    }

    private static int colorRes(String key) {
        // A key missing from the map gives null, and unboxing it throws NullPointerException;
        // every getter below passes a key that init puts.
        return colorMap.get(key);
    }

    // text
    public static int getDefaultTextColor() { return colorRes("text_color_3"); }
    /**
     * The default, type 3, read and edit text colours all resolve to text_color_3.
     */
    public static int getDefaultColorRes() { return colorRes("text_color_3"); }
    public static int textColorType3() { return colorRes("text_color_3"); }
    public static int getReadTextColor() { return colorRes("text_color_3"); }
    public static int getEditTextColor() { return colorRes("text_color_3"); }
    /**
     * Normal, secondary, type and custom type text, plus types 4, 6 and 23, share text_color_6.
     */
    public static int getNormalTextColor() { return colorRes("text_color_6"); }
    public static int getSecondaryTextColor() { return colorRes("text_color_6"); }
    public static int getSecondaryColorRes() { return colorRes("text_color_6"); }
    public static int getTypeTextColor() { return colorRes("text_color_6"); }
    public static int getCustomTypeTextColor() { return colorRes("text_color_6"); }
    public static int textColorType4() { return colorRes("text_color_6"); }
    public static int textColorType6() { return colorRes("text_color_6"); }
    /**
     * Hints, tertiary text and types 5 and 15 use text_color_9.
     */
    public static int getEditHintColor() { return colorRes("text_color_9"); }
    public static int getTertiaryColorRes() { return colorRes("text_color_9"); }
    public static int textColorType5() { return colorRes("text_color_9"); }
    public static int textColorType7() { return colorRes("text_color_c"); }
    public static int textColorOfType7() { return colorRes("text_color_c"); }
    public static int textColorType11() { return colorRes("text_color_e"); }
    public static int textColorOfType15() { return colorRes("text_color_9"); }
    public static int textColorOfType23() { return colorRes("text_color_6"); }
    public static int getButtonTextColorId() { return colorRes("text_anti_color"); }
    public static int textColorOfType1() { return colorRes("text_anti_color"); }

    // product (highlight) colour
    public static int getHighlightTextColor() { return colorRes("product_color"); }
    /**
     * All highlight, theme, primary, progress, selected and nickname getters share product_color.
     */
    public static int getHighlightColorRes() { return colorRes("product_color"); }
    public static int getHighlightColor() { return colorRes("product_color"); }
    public static int getKeywordHighlightColor() { return colorRes("product_color"); }
    public static int getThemeColorRes() { return colorRes("product_color"); }
    public static int getThemeTextColorRes() { return colorRes("product_color"); }
    public static int getPrimaryColorRes() { return colorRes("product_color"); }
    public static int getProgressColorRes() { return colorRes("product_color"); }
    public static int getSelectedTextColor() { return colorRes("product_color"); }
    public static int getNickNameColor() { return colorRes("product_color"); }

    // support colours
    public static int redColor() { return colorRes("red"); }
    public static int getRedWordColorRes() { return colorRes("red"); }
    /**
     * The red point's text is the white anti colour, not red.
     */
    public static int getRedPointTextColor() { return colorRes("text_anti_color"); }
    public static int getWarningBackgroundColor() { return colorRes("red"); }
    public static int blueColor() { return colorRes("blue"); }
    public static int yellowColor() { return colorRes("yellow"); }
    public static int greenColor() { return colorRes("green"); }
    public static int getGreenColorId() { return colorRes("green"); }
    /**
     * Pressed green and pressed orange return the same key as their normal forms, so they have no
     * separate pressed shade.
     */
    public static int getGreenPressedColorId() { return colorRes("green"); }
    public static int getSuccessBackgroundColor() { return colorRes("green"); }
    public static int orangeColor() { return colorRes("orange"); }
    public static int getOrangeColorId() { return colorRes("orange"); }
    public static int getOrangePressedColorId() { return colorRes("orange"); }

    // backgrounds and lines
    public static int backgroundColor() { return colorRes("background_color"); }
    public static int getBackgroundColor() { return colorRes("background_color"); }
    public static int getBackgroundColorRes() { return colorRes("background_color"); }
    public static int getPrimaryBackgroundColor() { return colorRes("background_color"); }
    public static int getSecondaryBackgroundColor() { return colorRes("background_color_press"); }
    public static int getSecondBarColor() { return colorRes("background_color"); }
    /**
     * The toast background uses the main text key text_color_3, not a background key.
     */
    public static int getToastBackgroundColor() { return colorRes("text_color_3"); }
    public static int getBackgroundPressColor() { return colorRes("background_color_press"); }
    /**
     * getPressedColor is the cover overlay pic_cover_press (black_30), unlike
     * getBackgroundPressColor.
     */
    public static int getPressedColor() { return colorRes("pic_cover_press"); }
    public static int getSelectedTabBackground() { return colorRes("background_color_press"); }
    public static int getBackgroundColorType2() { return colorRes("background_color"); }
    public static int getBackgroundColorType3() { return colorRes("background_color_press"); }
    /**
     * Background type numbers run from 2 to 13 without 12; types 3 and 10, and the linear layout's
     * type 10, are all background_color_press.
     */
    public static int getBackgroundColorType4() { return colorRes("line_color"); }
    public static int getBackgroundColorType5() { return colorRes("product_color"); }
    public static int getBackgroundColorType6() { return colorRes("red"); }
    public static int getBackgroundColorType7() { return colorRes("yellow"); }
    public static int getBackgroundColorType8() { return colorRes("blue"); }
    public static int getBackgroundColorType9() { return colorRes("text_color_c"); }
    public static int getBackgroundColorType10() { return colorRes("background_color_press"); }
    public static int getLinearLayoutBackgroundColorType10() { return colorRes("background_color_press"); }
    public static int getBackgroundColorType11() { return colorRes("text_color_e"); }
    public static int getBackgroundColorType13() { return colorRes("grey"); }
    /**
     * Stroke and track colours both read line_color.
     */
    public static int strokeColor() { return colorRes("line_color"); }
    public static int getTrackColorRes() { return colorRes("line_color"); }

    // icon tints
    public static int getIconColorType1() { return colorRes("product_color"); }
    /**
     * Icon type numbers 4 and 7 to 10 have no getter in this class.
     */
    public static int getIconColorType2() { return colorRes("text_color_3"); }
    public static int getIconColorType3() { return colorRes("text_color_6"); }
    public static int getIconColorType5() { return colorRes("text_color_9"); }
    public static int getIconColorType6() { return colorRes("text_color_c"); }
    public static int getIconColorType11() { return colorRes("text_anti_color"); }
    public static int getIconColorType12() { return colorRes("red"); }
    public static int getIconColorType13() { return colorRes("yellow"); }
    public static int getIconColorType14() { return colorRes("blue"); }

    // button types: normal and pressed colour
    public static int colorOfType1() { return colorRes("product_color"); }
    /**
     * colorOfType numbers skip 13 and 15; types 20 and 21 repeat the keys of 8 and 6, and 22
     * repeats 1.
     */
    public static int colorOfType2() { return colorRes("text_color_3"); }
    public static int colorOfType3() { return colorRes("yellow"); }
    public static int colorOfType4() { return colorRes("red"); }
    public static int colorOfType5() { return colorRes("blue"); }
    public static int colorOfType6() { return colorRes("text_color_9"); }
    public static int colorOfType7() { return colorRes("background_color"); }
    public static int colorOfType8() { return colorRes("text_color_6"); }
    public static int colorOfType9() { return colorRes("text_color_c"); }
    public static int colorOfType10() { return colorRes("green"); }
    public static int colorOfType11() { return colorRes("orange"); }
    public static int colorOfType12() { return colorRes("text_anti_color"); }
    public static int colorOfType14() { return colorRes("text_color_e"); }
    public static int colorOfType16() { return colorRes("grey"); }
    public static int colorOfType17() { return colorRes("line_color"); }
    public static int colorOfType18() { return colorRes("background_color_press"); }
    public static int colorOfType19() { return colorRes("product_color_press"); }
    public static int colorOfType20() { return colorRes("text_color_6"); }
    public static int colorOfType21() { return colorRes("text_color_9"); }
    public static int colorOfType22() { return colorRes("product_color"); }
    /**
     * Pressed colours exist for types 1 to 7 only. Types 3, 4 and 5 keep their normal key, while
     * 1, 2, 6 and 7 step to product_color_press, text_color_6, text_color_c and
     * background_color_press.
     */
    public static int pressedColorOfType1() { return colorRes("product_color_press"); }
    public static int pressedColorOfType2() { return colorRes("text_color_6"); }
    public static int pressedColorOfType3() { return colorRes("yellow"); }
    public static int pressedColorOfType4() { return colorRes("red"); }
    public static int pressedColorOfType5() { return colorRes("blue"); }
    public static int pressedColorOfType6() { return colorRes("text_color_c"); }
    public static int pressedColorOfType7() { return colorRes("background_color_press"); }
}
