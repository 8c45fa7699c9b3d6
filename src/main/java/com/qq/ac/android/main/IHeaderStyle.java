/*
 * Describes a header's background color, channel id, status bar type and alphas.
 */
package com.qq.ac.android.main;

public interface IHeaderStyle {
    int getBackgroundColor();

    String getChannelId();

    int getStatusBarType();

    float getBarAlpha();

    float getTitleAlpha();
}
