package com.qq.ac.android.utils;

import com.qq.ac.android.R;

import java.util.HashMap;

/**
 * Theme colour keys of the app's views (ThemeTextView, ThemeIcon, ThemeButton2...) and the colour
 * resources that stand for them. Night mode is an overlay window (ThemeManager), so one table serves
 * both themes.
 */
public class ThemeColorUtil {
    public static final HashMap<String, Integer> colorMap = new HashMap<>();

    static {
        init();
    }

    public static void init() {
        colorMap.put("text_color_3", R.color.text_color_3_default);
        colorMap.put("text_color_6", R.color.text_color_6_default);
        colorMap.put("text_color_9", R.color.text_color_9_default);
        colorMap.put("text_color_c", R.color.text_color_c_default);
        colorMap.put("text_color_e", R.color.text_color_e_default);
        colorMap.put("text_anti_color", R.color.white);
        colorMap.put("product_color", R.color.product_color_default);
        colorMap.put("product_color_press", R.color.product_color_40);
        colorMap.put("background_color", R.color.background_color_default);
        colorMap.put("background_color_press", R.color.light_grey);
        colorMap.put("line_color", R.color.line_color_default);
        colorMap.put("divider_color", R.color.line_color_default);
        colorMap.put("pic_cover_press", R.color.black_30);
        colorMap.put("red", R.color.support_color_red_default);
        colorMap.put("blue", R.color.support_color_blue_default);
        colorMap.put("yellow", R.color.support_color_yellow_default);
        colorMap.put("grey", R.color.support_color_grey_default);
        colorMap.put("green", R.color.danmu_green);
        colorMap.put("orange", R.color.text_color_orange);
    }

    private static int c(String key) {
        return colorMap.get(key);
    }

    // text
    public static int getDefaultTextColor() { return c("text_color_3"); }
    public static int getDefaultColorRes() { return c("text_color_3"); }
    public static int textColorType3() { return c("text_color_3"); }
    public static int getReadTextColor() { return c("text_color_3"); }
    public static int getEditTextColor() { return c("text_color_3"); }
    public static int getNormalTextColor() { return c("text_color_6"); }
    public static int getSecondaryTextColor() { return c("text_color_6"); }
    public static int getSecondaryColorRes() { return c("text_color_6"); }
    public static int getTypeTextColor() { return c("text_color_6"); }
    public static int getCustomTypeTextColor() { return c("text_color_6"); }
    public static int textColorType4() { return c("text_color_6"); }
    public static int textColorType6() { return c("text_color_6"); }
    public static int getEditHintColor() { return c("text_color_9"); }
    public static int getTertiaryColorRes() { return c("text_color_9"); }
    public static int textColorType5() { return c("text_color_9"); }
    public static int textColorType7() { return c("text_color_c"); }
    public static int textColorOfType7() { return c("text_color_c"); }
    public static int textColorType11() { return c("text_color_e"); }
    public static int textColorOfType15() { return c("text_color_9"); }
    public static int textColorOfType23() { return c("text_color_6"); }
    public static int getButtonTextColorId() { return c("text_anti_color"); }
    public static int textColorOfType1() { return c("text_anti_color"); }

    // product (highlight) colour
    public static int getHighlightTextColor() { return c("product_color"); }
    public static int getHighlightColorRes() { return c("product_color"); }
    public static int getHighlightColor() { return c("product_color"); }
    public static int getKeywordHighlightColor() { return c("product_color"); }
    public static int getThemeColorRes() { return c("product_color"); }
    public static int getThemeTextColorRes() { return c("product_color"); }
    public static int getPrimaryColorRes() { return c("product_color"); }
    public static int getProgressColorRes() { return c("product_color"); }
    public static int getSelectedTextColor() { return c("product_color"); }
    public static int getNickNameColor() { return c("product_color"); }

    // support colours
    public static int redColor() { return c("red"); }
    public static int getRedWordColorRes() { return c("red"); }
    public static int getRedPointTextColor() { return c("text_anti_color"); }
    public static int getWarningBackgroundColor() { return c("red"); }
    public static int blueColor() { return c("blue"); }
    public static int yellowColor() { return c("yellow"); }
    public static int greenColor() { return c("green"); }
    public static int getGreenColorId() { return c("green"); }
    public static int getGreenPressedColorId() { return c("green"); }
    public static int getSuccessBackgroundColor() { return c("green"); }
    public static int orangeColor() { return c("orange"); }
    public static int getOrangeColorId() { return c("orange"); }
    public static int getOrangePressedColorId() { return c("orange"); }

    // backgrounds and lines
    public static int backgroundColor() { return c("background_color"); }
    public static int getBackgroundColor() { return c("background_color"); }
    public static int getBackgroundColorRes() { return c("background_color"); }
    public static int getPrimaryBackgroundColor() { return c("background_color"); }
    public static int getSecondaryBackgroundColor() { return c("background_color_press"); }
    public static int getSecondBarColor() { return c("background_color"); }
    public static int getToastBackgroundColor() { return c("text_color_3"); }
    public static int getBackgroundPressColor() { return c("background_color_press"); }
    public static int getPressedColor() { return c("pic_cover_press"); }
    public static int getSelectedTabBackground() { return c("background_color_press"); }
    public static int getBackgroundColorType2() { return c("background_color"); }
    public static int getBackgroundColorType3() { return c("background_color_press"); }
    public static int getBackgroundColorType4() { return c("line_color"); }
    public static int getBackgroundColorType5() { return c("product_color"); }
    public static int getBackgroundColorType6() { return c("red"); }
    public static int getBackgroundColorType7() { return c("yellow"); }
    public static int getBackgroundColorType8() { return c("blue"); }
    public static int getBackgroundColorType9() { return c("text_color_c"); }
    public static int getBackgroundColorType10() { return c("background_color_press"); }
    public static int getLinearLayoutBackgroundColorType10() { return c("background_color_press"); }
    public static int getBackgroundColorType11() { return c("text_color_e"); }
    public static int getBackgroundColorType13() { return c("grey"); }
    public static int strokeColor() { return c("line_color"); }
    public static int getTrackColorRes() { return c("line_color"); }

    // icon tints
    public static int getIconColorType1() { return c("product_color"); }
    public static int getIconColorType2() { return c("text_color_3"); }
    public static int getIconColorType3() { return c("text_color_6"); }
    public static int getIconColorType5() { return c("text_color_9"); }
    public static int getIconColorType6() { return c("text_color_c"); }
    public static int getIconColorType11() { return c("text_anti_color"); }
    public static int getIconColorType12() { return c("red"); }
    public static int getIconColorType13() { return c("yellow"); }
    public static int getIconColorType14() { return c("blue"); }

    // button types: normal and pressed colour
    public static int colorOfType1() { return c("product_color"); }
    public static int colorOfType2() { return c("text_color_3"); }
    public static int colorOfType3() { return c("yellow"); }
    public static int colorOfType4() { return c("red"); }
    public static int colorOfType5() { return c("blue"); }
    public static int colorOfType6() { return c("text_color_9"); }
    public static int colorOfType7() { return c("background_color"); }
    public static int colorOfType8() { return c("text_color_6"); }
    public static int colorOfType9() { return c("text_color_c"); }
    public static int colorOfType10() { return c("green"); }
    public static int colorOfType11() { return c("orange"); }
    public static int colorOfType12() { return c("text_anti_color"); }
    public static int colorOfType14() { return c("text_color_e"); }
    public static int colorOfType16() { return c("grey"); }
    public static int colorOfType17() { return c("line_color"); }
    public static int colorOfType18() { return c("background_color_press"); }
    public static int colorOfType19() { return c("product_color_press"); }
    public static int colorOfType20() { return c("text_color_6"); }
    public static int colorOfType21() { return c("text_color_9"); }
    public static int colorOfType22() { return c("product_color"); }
    public static int pressedColorOfType1() { return c("product_color_press"); }
    public static int pressedColorOfType2() { return c("text_color_6"); }
    public static int pressedColorOfType3() { return c("yellow"); }
    public static int pressedColorOfType4() { return c("red"); }
    public static int pressedColorOfType5() { return c("blue"); }
    public static int pressedColorOfType6() { return c("text_color_c"); }
    public static int pressedColorOfType7() { return c("background_color_press"); }
}
