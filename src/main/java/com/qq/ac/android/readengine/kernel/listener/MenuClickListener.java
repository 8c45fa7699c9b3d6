/*
 * Callbacks from the reader menu to its host, covering dismissal, opening detail and catalog,
 * display settings, auto-scroll, orientation and back, plus a query for read duration.
 */
package com.qq.ac.android.readengine.kernel.listener;

public interface MenuClickListener {
    void onMenuDismiss();
    void onShowDetail();
    void onShowCatalog();
    void onNightModeToggle();
    void onFontSizeChanged(int value);
    void onPageStyleChanged(int value);
    void onBrightnessChanged(int value);
    void onAutoScrollToggle(boolean start);
    void onSpeedChanged(int value);
    void onOrientationChanged(int orientation);
    void onBackClick();
    void onTextSizeChanged(int value);
    long getReadDuration();
}
