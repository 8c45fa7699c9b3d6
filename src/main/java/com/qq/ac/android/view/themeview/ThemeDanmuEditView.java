/*
 * Replaces the input box's current background with a transparent rounded shape whose 1 dp border
 * takes the color passed to setStrokeColor.
 */
package com.qq.ac.android.view.themeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.qq.ac.android.utils.ScreenUtils;

/**
 * Danmu input box: a transparent pill with a thin border whose color the player sets.
 */
public class ThemeDanmuEditView extends ThemeEditView {
  public ThemeDanmuEditView(Context context) {
    super(context);
  }

  public ThemeDanmuEditView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setStrokeColor(int color) {
    GradientDrawable drawable = new GradientDrawable();
    drawable.setColor(Color.TRANSPARENT);
    // GradientDrawable caps the radius at half the box's shorter side, so 50 dp makes the ends
    // fully round for any box up to 100 dp tall.
    drawable.setCornerRadius(ScreenUtils.dpToPxWithContext(getContext(), 50));
    drawable.setStroke(ScreenUtils.dpToPxWithContext(getContext(), 1), color);
    setBackground(drawable);
  }
}
