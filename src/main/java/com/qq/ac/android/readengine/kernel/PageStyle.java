/*
 * Maps a reader page style number to colour resource ids. Any style other than 101 to 103 falls
 * back to the white background, and getColorRes returns the background id.
 */
package com.qq.ac.android.readengine.kernel;

import com.qq.ac.android.R;

/**
 * Colours of the reader's page styles: 100 to 102 are the day styles, 103 is night.
 */
public final class PageStyle {
    private PageStyle() {
    }

    public static int getBackgroundColor(int style) {
        switch (style) {
            case 101:
                return R.color.background_grey;
            case 102:
                return R.color.color_fb;
            case 103:
                return R.color.white_night;
            default:
                return R.color.white;
        }
    }

    public static int getTextColor(int style) {
        // Only night style 103 uses text_color_9; every other value, unknown ones included, uses
        // text_color_3.
        return style == 103 ? R.color.text_color_9 : R.color.text_color_3;
    }

    public static int getColorRes(int style) {
        return getBackgroundColor(style);
    }
}
