/*
 * Supplies header styling for one channel. The background color comes from the given Style, or
 * from a placeholder Style built from empty strings and the channel id when none is given. The
 * status bar type and both alphas are fixed values.
 */
package com.qq.ac.android.main;

import com.qq.ac.android.bean.Style;

public final class DefaultHeaderStyle implements IHeaderStyle {
    public final String channelId;
    public Style style;
    public final Style effectiveStyle;

    public DefaultHeaderStyle(String channelId, Style style) {
        this.channelId = channelId;
        this.style = style;
        // effectiveStyle is never null, so getBackgroundColor needs no null check, while the
        // public style field may still hold null.
        effectiveStyle = style == null ? new Style("", "", "", "", "", "", channelId) : style;
    }

    @Override
    public int getBackgroundColor() {
        return effectiveStyle.getBackgroundColor();
    }

    @Override
    public String getChannelId() {
        return channelId;
    }

    @Override
    public int getStatusBarType() {
        return Style.Companion.getSTATUS_BAR_BLACK_TYPE();
    }

    @Override
    public float getBarAlpha() {
        return 1f;
    }

    @Override
    public float getTitleAlpha() {
        return 1f;
    }
}
