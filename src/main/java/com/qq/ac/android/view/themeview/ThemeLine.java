/*
 * Divider view whose background is the line_color palette color, set when the view is constructed.
 */
package com.qq.ac.android.view.themeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.qq.ac.android.utils.ThemeColorUtil;

public class ThemeLine extends View {
  public ThemeLine(Context context) {
    super(context);
    applyLineColor("");
  }

  public ThemeLine(Context context, AttributeSet attrs) {
    super(context, attrs);
    applyLineColor("");
  }

  /**
   * Reads the palette at call time, so calling it again after the palette changes recolors the
   * line.
   */
  public void applyLineColor(String colorKind) {
    int color = ContextCompat.getColor(getContext(), ThemeColorUtil.colorMap.get("line_color"));
    setBackgroundColor(color);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }
}
