/*
 * Holds reader display settings. Brightness, line spacing, margin and style index are read from
 * and written to shared preferences through SharedPreferencesUtil. Page style, font name and
 * auto-brightness live only in fields of the single lazily created instance, so they are lost with
 * it. The available flag is static and therefore shared no matter which instance reads or sets it.
 */
package com.qq.ac.android.readengine.kernel;

import android.provider.Settings;

import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.utils.SharedPreferencesUtil;

public class ReadConfigManager {

    public int pageStyle;
    public String fontName;
    /**
     * Volatile so that the double-checked locking in getInstance hands out a fully built instance.
     */
    public static volatile ReadConfigManager instance;
    public boolean autoBrightness = false;
    public static boolean available = false;

    public static ReadConfigManager getInstance() {
        if (instance == null) {
            synchronized (ReadConfigManager.class) {
                if (instance == null) {
                    instance = new ReadConfigManager();
                }
            }
        }
        return instance;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        ReadConfigManager.available = available;
    }

    /**
     * Maps the stored style index to a color resource through PageStyle and resolves it with the
     * application's resources.
     */
    public int getBackgroundColor() {
        int color = getPageStyleIndex();
        return ComicApplication.getInstance().getResources().getColor(PageStyle.getColorRes(color));
    }

    public int getBrightness() {
        int brightness = SharedPreferencesUtil.getSharedReadBrightness();
        // no stored value: fall back to the system brightness
        if(brightness == 0) {
            // If the system setting is missing as well, the stack trace is printed and 0 is
            // returned.
            try {
                brightness = Settings.System.getInt(ComicApplication.getInstance().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }

        return brightness;
    }

    public String getFontName() {
        return fontName;
    }

    public int getLineSpacing() {
        return SharedPreferencesUtil.getSharedReadTextSize(102);
    }

    public int getPageStyle() {
        return pageStyle;
    }

    public int getMarginX() {
        return SharedPreferencesUtil.getSharedReadMode(100);
    }

    /**
     * Reads the same preference that setTextSize writes, so calling setTextSize also changes this
     * index and the background color.
     */
    public int getPageStyleIndex() {
        return SharedPreferencesUtil.getSharedReadStyle(100);
    }

    public void setBrightness(int brightness) {
        SharedPreferencesUtil.setSharedReadBrightness(brightness);
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setLineSpacing(int lineSpacing) {
        SharedPreferencesUtil.setSharedReadTextSize(lineSpacing);
    }

    /**
     * Empty body; the type argument is ignored.
     */
    public void onConfigChanged(int type) {}

    public void setPageStyle(int pageStyle) {
        this.pageStyle = pageStyle;
    }

    public void setMarginX(int marginX) {
        SharedPreferencesUtil.setSharedReadMode(marginX);
    }

    public void setTextSize(int textSize) {
        SharedPreferencesUtil.setSharedReadStyle(textSize);
    }

    public void setAutoBrightness(boolean autoBrightness) {
        this.autoBrightness = autoBrightness;
    }

    public boolean isAutoBrightness() {
        return autoBrightness;
    }
}
